package com.lanbelia.app58_aat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lanbelia.app58_aat.activities.Main_Activity;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * The start, outside the default test run: what Android does when the launcher icon is tapped.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        int port = AdServer.start(0, Paths.get("stubs/server/adserver")).getAddress().getPort();
        System.setProperty("adserver.url", "http://127.0.0.1:" + port + "/");

        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Intent main = null;
        while (main == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main = shadowOf(splash).getNextStartedActivity();
        }
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class, main).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView opcion = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvMainOption);
            System.out.println(opcion.getText());
        }
    }
}

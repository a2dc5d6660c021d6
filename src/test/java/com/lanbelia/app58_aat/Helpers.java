package com.lanbelia.app58_aat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanbelia.app58_aat.activities.Main_Activity;
import com.lanbelia.app58_aat.ads.JAd;
import com.lanbelia.app58_aat.ads.JADBD;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServer;

/** What the tests do as a user and as the app's host. */
final class Helpers {
    private Helpers() {
    }

    /** Starts the stand-in ad server on a data folder and points the app at it. */
    static void adServer(Path datos) throws Exception {
        int port = AdServer.start(0, datos).getAddress().getPort();
        System.setProperty("adserver.url", "http://127.0.0.1:" + port + "/");
    }

    /** Starts the splash and lets real time and the main looper run until it opens the next screen. */
    static Intent splash() throws Exception {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the next screen", next);
        return next;
    }

    /** The start: the stand-in ad server with its own data, the splash, then the main menu it opens. */
    static Main_Activity launch() throws Exception {
        adServer(Paths.get("stubs/server/adserver"));
        return open(Main_Activity.class, splash());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(AdapterView<?> lista, int position) {
        lista.performItemClick(lista.getAdapter().getView(position, null, lista), position, position);
        idle();
    }

    static String text(AdapterView<?> lista, int position, int id) {
        return ((TextView) lista.getAdapter().getView(position, null, lista).findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void storeAd(int act_id, int ban_top, int ban_bot, int inters, int moreapps) {
        new JADBD(RuntimeEnvironment.getApplication(), "ads", 1).updateAds(new JAd(act_id, ban_top, ban_bot, inters, moreapps));
    }
}

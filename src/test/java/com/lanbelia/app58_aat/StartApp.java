package com.lanbelia.app58_aat;

import static com.lanbelia.app58_aat.Helpers.*;

import android.widget.GridView;

import com.lanbelia.app58_aat.activities.Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, outside the default test run: with the stand-in ad server, what Android does when the
 * launcher icon is tapped. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Main_Activity main = launch();
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println(text(grid, i, R.id.tvMainOption));
        }
    }
}

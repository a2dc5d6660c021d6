/*
 * Robolectric tests of the home screen: its grid lists three options, the first-run notice is tied
 * to the package versionCode, and the back key leads through a rating prompt until "do not ask
 * again" is checked, then to an exit question. Each test reopens Main_Activity several times, so a
 * choice stored by one instance is seen by the next.
 */
package com.lanbelia.app58_aat;

import static com.lanbelia.app58_aat.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lanbelia.app58_aat.activities.Main_Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void splashOpensTheMainMenuWithItsThreeOptions() throws Exception {
        Main_Activity main = launch();
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Positions 0 to 2 are the order the other tests click by: 0 opens the videos, 2 opens the
        // weight diary.
        assertEquals("VIDEOS", text(grid, 0, R.id.tvMainOption));
        assertEquals("DIARY", text(grid, 1, R.id.tvMainOption));
        assertEquals("WEIGHT", text(grid, 2, R.id.tvMainOption));
    }

    @Test
    public void firstRunNoticeShowsOncePerVersionCode() {
        Context app = RuntimeEnvironment.getApplication();
        open(Main_Activity.class, null);
        AlertDialog aviso = dialog();
        assertEquals(app.getString(R.string.msg_aviso_inicial), message(aviso));
        press(aviso, AlertDialog.BUTTON_POSITIVE);

        open(Main_Activity.class, null);
        // Reopening with the same versionCode shows no new dialog, so the latest one found is
        // still the notice already dismissed.
        assertSame(aviso, dialog());

        // Raising the installed versionCode to 2 through the package manager shadow makes the
        // notice count as unseen again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        open(Main_Activity.class, null);
        assertNotSame(aviso, dialog());
        assertEquals(app.getString(R.string.msg_aviso_inicial), message(dialog()));
    }

    @Test
    public void backAsksForARatingUntilDoNotAskAgainThenAsksToExit() {
        Context app = RuntimeEnvironment.getApplication();
        Main_Activity main = open(Main_Activity.class, null);
        // Other keys, such as volume, keep their default handling
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // Rate on a device with no app store closes the screen without a crash, and asks again
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Back then Rate finishes the screen even though the store intent finds no activity to
        // open.
        assertTrue(main.isFinishing());

        main = open(Main_Activity.class, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog rating = dialog();
        assertEquals(app.getString(R.string.msg_rate), message(rating));
        // The "do not ask again" box is the dialog's custom view, so the shadow's getView returns
        // it.
        CheckBox box = (CheckBox) shadowOf(rating).getView();
        assertEquals(app.getString(R.string.msg_do_not_ask_again), box.getText().toString());
        box.setChecked(true);
        // With the box checked, the negative button both finishes the screen and stores the choice
        // that the next open reads.
        press(rating, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        main = open(Main_Activity.class, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.msg_exit), message(dialog()));
        // The exit question alone does not finish the screen; only its positive button does.
        assertFalse(main.isFinishing());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}

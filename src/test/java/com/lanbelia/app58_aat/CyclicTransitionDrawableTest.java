/*
 * Checks the fade timing of CyclicTransitionDrawable with four color frames, a 200 ms fade and a
 * 100 ms pause, so one cycle is 300 ms.
 */
package com.lanbelia.app58_aat;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.lanbelia.app58_aat.activities.CyclicTransitionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CyclicTransitionDrawableTest {
    private final Drawable[] frames = {
            new ColorDrawable(Color.RED), new ColorDrawable(Color.YELLOW),
            new ColorDrawable(Color.GREEN), new ColorDrawable(Color.BLUE)};
    private final CyclicTransitionDrawable ctd = new CyclicTransitionDrawable(frames);
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

    /** Draws after ms and checks the alpha of a frame and of the one after it. */
    private void after(long ms, int frame, int alpha, int nextAlpha) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + ms);
        ctd.draw(canvas);
        // A delta of 1 accepts either rounding of 127.5, the alpha at half fade.
        assertEquals(alpha, frames[frame].getAlpha(), 1);
        assertEquals(nextAlpha, frames[(frame + 1) % 4].getAlpha(), 1);
    }

    @Test
    public void eachFrameFadesIntoTheNextThenStaysAndTheLastWrapsToTheFirst() {
        ctd.setBounds(0, 0, 10, 10);
        ctd.startTransition(200, 100);
        after(0, 0, 255, 0);
        after(100, 0, 128, 128);
        after(100, 0, 0, 255);
        after(100, 1, 255, 0);
        after(100, 1, 128, 128);
        // The delays add up to 1000 ms. The draw finds two whole cycles since frame 1 began at 300
        // ms, so frame 3 began at 900 ms and is half faded.
        after(600, 3, 128, 128);
        after(100, 3, 0, 255);
        // At 1200 ms the cycle from frame 3 ends, and wrapping gives frame 0 again.
        after(100, 0, 255, 0);
    }
}

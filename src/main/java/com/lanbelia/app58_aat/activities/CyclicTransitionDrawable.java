package com.lanbelia.app58_aat.activities;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shows its frames one after the other, endlessly: each frame fades into the next over the
 * transition time, then stays for the pause time, and after the last frame the first comes again.
 * A null frame draws nothing.
 */
public class CyclicTransitionDrawable extends Drawable {

    private final Drawable[] mFrames;
    private int mActual;
    private int mTransicion;
    // Transition plus pause; 0 until startTransition, when only the first frame shows.
    private long mCiclo;
    // Uptime at which the current frame began to fade into the next.
    private long mInicio;
    private final Runnable mRedibujar = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public CyclicTransitionDrawable(Drawable[] frames) {
        mFrames = frames;
    }

    public void startTransition(int transitionMillis, int pauseMillis) {
        mTransicion = transitionMillis;
        mCiclo = transitionMillis + pauseMillis;
        mActual = 0;
        mInicio = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float fase = 0;
        if (mCiclo > 0) {
            long ahora = SystemClock.uptimeMillis();
            long pasos = (ahora - mInicio) / mCiclo;
            mActual = (int) ((mActual + pasos) % mFrames.length);
            mInicio += pasos * mCiclo;
            fase = mTransicion > 0 ? Math.min(1f, (ahora - mInicio) / (float) mTransicion) : 1f;
        }
        dibujar(canvas, mFrames[mActual], 1f - fase);
        dibujar(canvas, mFrames[(mActual + 1) % mFrames.length], fase);

        if (mCiclo > 0) {
            unscheduleSelf(mRedibujar);
            if (fase < 1f) {
                invalidateSelf();
            } else {
                scheduleSelf(mRedibujar, mInicio + mCiclo);
            }
        }
    }

    private void dibujar(Canvas canvas, Drawable frame, float opacidad) {
        if (frame != null) {
            frame.setAlpha(Math.round(255 * opacidad));
            if (opacidad > 0f) {
                frame.draw(canvas);
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable frame : mFrames) {
            if (frame != null) {
                frame.setBounds(bounds);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return medida(true);
    }

    @Override
    public int getIntrinsicHeight() {
        return medida(false);
    }

    // The largest width or height of the frames, or -1 when there is none.
    private int medida(boolean ancho) {
        int maximo = -1;
        for (Drawable frame : mFrames) {
            if (frame != null) {
                maximo = Math.max(maximo, ancho ? frame.getIntrinsicWidth() : frame.getIntrinsicHeight());
            }
        }
        return maximo;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // The frames' own alpha is set for each draw, so an alpha or filter from outside is not kept.
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls.
 * It reaches no network; banners are plain placeholder views and loads are reported at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
        setText("AdMob banner");
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

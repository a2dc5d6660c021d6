/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls.
 * It reaches no network; banners are plain placeholder views and loads are reported at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * A shown interstitial needs a new load before it shows again.
     */
    public void show() {
        Log.i("InterstitialAd", "AdMob interstitial shown");
        mLoaded = false;
    }
}

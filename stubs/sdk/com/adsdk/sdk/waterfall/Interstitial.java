/*
 * Stand-in for the MobFox SDK's interstitial, which is not served here: only the members the app
 * calls. It reaches no network; loadAd reports the ad loaded and logs it shown.
 */
package com.adsdk.sdk.waterfall;

import android.content.Context;
import android.util.Log;

public class Interstitial {
    public interface Listener {
        void onAdLoaded();

        void onAdNotFound();
    }

    private Listener mListener;

    public Interstitial(Context context, String publicationId) {
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mListener.onAdLoaded();
        Log.i("MobFox", "MobFox interstitial shown");
    }
}

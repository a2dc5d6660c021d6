/*
 * Stand-in for the AppBrain SDK, which is not served here: only the members the app calls.
 * It reaches no network; the interstitial and the offer wall are only logged.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
    private static final AppBrain ADS = new AppBrain();

    public static void init(Context context) {
    }

    public static AppBrain getAds() {
        return ADS;
    }

    public void showInterstitial(Context context) {
        Log.i("AppBrain", "AppBrain interstitial shown");
    }

    public void showOfferWall(Context context) {
        Log.i("AppBrain", "AppBrain offer wall shown");
    }
}

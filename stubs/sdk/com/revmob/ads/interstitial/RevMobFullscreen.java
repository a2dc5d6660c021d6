/*
 * Stand-in for the RevMob SDK's full-screen ad: showing it is only logged.
 */
package com.revmob.ads.interstitial;

import android.util.Log;

public class RevMobFullscreen {
    public void show() {
        Log.i("RevMob", "RevMob fullscreen shown");
    }
}

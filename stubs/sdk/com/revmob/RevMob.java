/*
 * Stand-in for the RevMob SDK, which is not served here: only the members the app calls.
 * It reaches no network; the session starts on the main thread right after startWithListener
 * returns, and the banner is a plain placeholder view.
 */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {
    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobSessionIsStarted();
            }
        });
        return new RevMob();
    }

    public View createBanner(Activity activity, RevMobAdsListener listener) {
        TextView banner = new TextView(activity);
        banner.setText("RevMob banner");
        return banner;
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen();
    }
}

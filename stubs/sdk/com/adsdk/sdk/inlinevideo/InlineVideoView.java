/*
 * Stand-in for the MobFox SDK's video ad, which is not served here: only the members the app
 * calls. It reaches no network; loadAd logs the video shown.
 */
package com.adsdk.sdk.inlinevideo;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class InlineVideoView extends View {
    public InlineVideoView(Context context, String publicationId) {
        super(context);
    }

    public void loadAd() {
        Log.i("MobFox", "MobFox video shown");
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

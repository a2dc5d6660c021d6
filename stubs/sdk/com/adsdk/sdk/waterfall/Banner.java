/*
 * Stand-in for the MobFox SDK's banner, which is not served here: only the members the app calls.
 * A plain placeholder view, inflated from the layouts, that reaches no network and reports its
 * load at once.
 */
package com.adsdk.sdk.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Banner extends TextView {
    public interface Listener {
        void onAdNotFound();

        void onAdLoaded();
    }

    private Listener mListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("MobFox banner");
    }

    public void setPublicationId(String publicationId) {
    }

    public void setWaterfallBannerListener(Listener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mListener.onAdLoaded();
    }
}

/*
 * Stand-in for the AppBrain SDK's banner: a plain placeholder view that reaches no network.
 */
package com.appbrain;

import android.content.Context;
import android.widget.TextView;

public class AppBrainBanner extends TextView {
    public AppBrainBanner(Context context) {
        super(context);
        setText("AppBrain banner");
    }
}

/*
 * Full-screen promo for a single app, started by Ad_Activity.Show_Interstitial(int) with app_id
 * and app_link extras. It loads the app's fs_ image from the ad server; tapping the image opens
 * the link and the close handler finishes the activity. The three setup steps have separate try
 * blocks, so a failure in one still lets the next run.
 */
package com.lanbelia.app58_aat.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.lanbelia.app58_aat.R;

public class Ad_PromoApps_Activity extends Activity {
    private final String TAG = "Ad_PromoApps_Activity";
    private ImageView mIVPromoApp;
    private int mAppID;
    private String mAppLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.ad_promoapps_layout);

            mIVPromoApp = (ImageView) findViewById(R.id.ivPromoApp);
            // Defaults kept if the extras are missing: id 0 and an empty link.
            mAppLink = "";
            mAppID = 0;
        } catch (Exception ex) {
            Log.e(TAG, "onCreate:" + ex.getMessage());
        }

        try {
            Bundle extra = getIntent().getExtras();
            // With no extras getExtras returns null and the catch keeps the defaults; a missing
            // app_id reads as 0.
            mAppID = extra.getInt("app_id");
            mAppLink = extra.getString("app_link");
        } catch (Exception ex) {
            Log.e(TAG, "onCreate (Bundle):" + ex.getMessage());
        }

        try {
            String img = String.format("fs_%s.jpg", mAppID);
            AQuery aq = new AQuery(this);
            String imageUrl = String.format("%s%simg/%s", Ad_Activity.SW_ROOT, Ad_Activity.SW_FOLDER, img);
            // Unlike the banner and icon loads, memory caching is on here; R.drawable.ad_fs is the
            // fallback.
            aq.id(mIVPromoApp).progress(this).image(imageUrl, true, true, 0, R.drawable.ad_fs, null, -1);
        } catch (Exception ex) {
            Log.e(TAG, "onCreate (AQuery):" + ex.getMessage());
        }
    }

    /**
     * Public with a single View parameter, the form an android:onClick attribute calls.
     */
    public void ivPromo_Click(View vw) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse(mAppLink)));
    }

    public void btnClose_Click(View v) {
        finish();
    }

}

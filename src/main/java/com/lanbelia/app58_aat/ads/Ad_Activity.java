/*
 * Base activity that fills an activity's top and bottom banner slots and prepares and shows
 * full-screen ads, according to a JAd row that JADBD returns for the activity id a subclass passes
 * to the three-argument onCreate. Each slot value is 0 for no ad, a positive promo app id served
 * as an image from the ad server, or one of the negative AD_ constants choosing an ad library.
 * Loading is posted to a main-thread Handler; Load_Interstitial prepares what Show_Interstitial
 * later displays, and Show_Interstitial() alternates between the interstitial and more-apps slots
 * using a counter in shared preferences. The lifecycle overrides pause, resume and destroy the ad
 * views kept in fields.
 */
package com.lanbelia.app58_aat.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adsdk.sdk.inlinevideo.InlineVideoView;
import com.adsdk.sdk.waterfall.Banner;
import com.adsdk.sdk.waterfall.Interstitial;
import com.androidquery.AQuery;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.lanbelia.app58_aat.R;
import com.lanbelia.app58_aat.data.JUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

public class Ad_Activity extends Activity {
    /**
     * Image URLs are built as SW_ROOT + SW_FOLDER + "img/" + file name. The system property
     * adserver.url points it at another server.
     */
    public final static String SW_ROOT = System.getProperty("adserver.url", "http://www.promoserver.example/");
    public final static String SW_FOLDER = "ad_system/apps/";
    public final static String SW_VERSION = "v1/";

    private final String TAG = "Ad_Activity";
    private AdView mAdmobBan;
    private AdRequest mAdmobRequest;
    private InterstitialAd mAdmobInt;
    private AppBrainBanner mAppbrainBan;
    private RevMob mRevmob;
    private RevMobFullscreen mRevmobFS;
    private InlineVideoView mMobFoxVideo;
    private Banner mMobFoxBanner;
    private Interstitial mMobFoxInters;
    /**
     * Set by Show_Interstitial() and read later by the runnable it posts, so the posted call uses
     * the value current when it runs.
     */
    protected int mAdNetwork;
    protected JUtils mUtils;
    protected JADBD mAdBD;
    protected JAd mAD;

    /**
     * Library choices are zero or negative, so they never collide with promo app ids, which
     * Load_Banner and Show_Interstitial(int) take as any value above zero; 0 itself means no ad in
     * onCreate.
     */
    public final static int AD_ADMOB = -1;
    public final static int AD_APPBRAIN = -2;
    public final static int AD_APPBRAIN_WALL = -3;
    public final static int AD_REVMOB = -4;
    public final static int AD_MOBFOX = -5;
    public final static int AD_MOBFOX_VIDEO = -6;
    public final static int AD_OUR_WALL = -1000;

    /**
     * Only used by Load_Banner to choose between the mobfox_ban_top and mobfox_ban_bot views of
     * the layout.
     */
    private final int BAN_TOP = 100;
    private final int BAN_BOT = 101;

    /**
     * Not an override of the one-argument onCreate: subclasses call it with a layout holding
     * llAdTop and llAdBottom and with their activity id, and only id 0 initialises AppBrain. Any
     * exception stops the remaining setup and is only logged, leaving the activity without ads.
     */
    protected void onCreate(Bundle savedInstanceState, int layout_id, int act_id) {
        super.onCreate(savedInstanceState);
        try {
            if (act_id == 0) {
                AppBrain.init(this);
            }

            // Window features must be requested before setContentView, which is why this comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(layout_id);

            mUtils = new JUtils(this);
            final LinearLayout llAdTop = (LinearLayout) findViewById(R.id.llAdTop);
            final LinearLayout llAdBottom = (LinearLayout) findViewById(R.id.llAdBottom);

            // The app's version code goes to JADBD together with the database name from resources.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mAdBD = new JADBD(this, getString(R.string.bd_ads), info.versionCode);
            mAD = mAdBD.getAd(act_id);

            if (mAD.getBanTop() != 0) {
                // A Handler built here is tied to the main thread, so each load runs in a later
                // turn of its message loop, after onCreate has returned and the layout is in
                // place.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Load_Banner(llAdTop, mAD.getBanTop(), BAN_TOP);
                    }
                });
            }

            if (mAD.getBanBottom() != 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Load_Banner(llAdBottom, mAD.getBanBottom(), BAN_BOT);
                    }
                });
            }

            if (mAD.getInters() != 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Load_Interstitial(mAD.getInters());
                    }
                });
            }

            // The more-apps slot is prepared the same way as the interstitial one, since
            // Show_Interstitial() may pick either.
            if (mAD.getMoreApps() != 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Load_Interstitial(mAD.getMoreApps());
                    }
                });
            }
        } catch (Exception ex) {
            Log.e(TAG, "onCreate:" + ex.getMessage());
        }
    }

    /**
     * A positive adNetwork is a promo app id: an ImageView shows its banner image and opens the
     * app's link when tapped. Negative values pick a library; values with no case here, like
     * AD_APPBRAIN_WALL, add nothing. ban_pos matters only for AD_MOBFOX.
     */
    protected void Load_Banner(final LinearLayout ll_ad, int adNetwork, int ban_pos) {
        try {
            if (adNetwork > 0) {
                final JApp promo_app = mAdBD.getPromoApp(adNetwork);

                ImageView ivBan = new ImageView(this);
                ivBan.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ivBan.setAdjustViewBounds(true);
                ivBan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(promo_app.getLink())));
                    }
                });
                AQuery aq = new AQuery(this);
                // For id 7 the URL becomes SW_ROOT + "ad_system/apps/img/ban_7.jpg".
                String img = String.format("ban_%s.jpg", adNetwork);
                String imageUrl = String.format("%s%simg/%s", Ad_Activity.SW_ROOT,
                        Ad_Activity.SW_FOLDER, img);
                // AQuery arguments: no memory cache, file cache on, no target width,
                // R.drawable.ad_ban as the fallback image, no preset bitmap and no animation.
                aq.id(ivBan).progress(this)
                        .image(imageUrl, false, true, 0, R.drawable.ad_ban, null, -1);
                // The view is placed at once; AQuery fills in the image when it arrives.
                Show_Banner(ll_ad, ivBan);
            } else {
                switch (adNetwork) {
                    case Ad_Activity.AD_ADMOB:
                        mAdmobBan = new AdView(this);
                        mAdmobBan.setAdUnitId(getResources().getString(R.string.ad_admob_banner));
                        mAdmobBan.setAdSize(AdSize.BANNER);
                        // The banner joins the layout only once it has loaded, so a failed request
                        // leaves the slot as it was.
                        mAdmobBan.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Show_Banner(ll_ad, mAdmobBan);
                                super.onAdLoaded();
                            }
                        });
                        mAdmobRequest = new AdRequest.Builder().build();
                        mAdmobBan.loadAd(mAdmobRequest);
                        break;
                    case Ad_Activity.AD_APPBRAIN:
                        mAppbrainBan = new AppBrainBanner(this);
                        // Added straight away, with no load callback.
                        Show_Banner(ll_ad, mAppbrainBan);
                        break;
                    case Ad_Activity.AD_REVMOB:
                        // The banner can only be created after the session starts; inside the
                        // callback, this is the listener, passed on as the banner's listener.
                        mRevmob = RevMob.startWithListener(this, new RevMobAdsListener() {
                            @Override
                            public void onRevMobSessionIsStarted() {
                                Show_Banner(ll_ad, mRevmob.createBanner(Ad_Activity.this, this));
                            }
                        });
                        break;
                    case Ad_Activity.AD_MOBFOX:
                        // MobFox banners are not created here but taken from the layout, which
                        // must hold the matching view id; the view becomes visible only once an ad
                        // loads.
                        if (ban_pos == BAN_TOP) {
                            mMobFoxBanner = (Banner) findViewById(R.id.mobfox_ban_top);
                        } else {
                            mMobFoxBanner = (Banner) findViewById(R.id.mobfox_ban_bot);
                        }
                        mMobFoxBanner.setPublicationId(getString(R.string.ad_mobfox));
                        mMobFoxBanner.setWaterfallBannerListener(new Banner.Listener() {
                            @Override
                            public void onAdNotFound() {
                            }

                            @Override
                            public void onAdLoaded() {
                                mMobFoxBanner.setVisibility(View.VISIBLE);
                                Show_Banner(ll_ad, mMobFoxBanner);
                            }
                        });
                        mMobFoxBanner.loadAd();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Load_Banner:" + ex.getMessage());
        }
    }

    /**
     * This only prepares the ad, and Show_Interstitial displays it. AppBrain, the walls and
     * positive promo ids need no preparation and are ignored here. The MobFox interstitial is only
     * created here with the MobFox video, and their loadAd runs at show time.
     */
    protected void Load_Interstitial(int adNetwork) {
        try {
            switch (adNetwork) {
                case Ad_Activity.AD_ADMOB:
                    // Requested now so it has time to load before Show_Interstitial(int) checks
                    // isLoaded.
                    mAdmobInt = new InterstitialAd(this);
                    mAdmobInt.setAdUnitId(getString(R.string.ad_admob_fs));
                    mAdmobInt.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }
                    });
                    AdRequest ar = new AdRequest.Builder().build();
                    mAdmobInt.loadAd(ar);
                    break;
                case Ad_Activity.AD_REVMOB:
                    mRevmob = RevMob.startWithListener(this, new RevMobAdsListener() {
                        @Override
                        public void onRevMobSessionIsStarted() {
                            // Assigned only once the session starts; Show_Interstitial(int) shows
                            // whatever this field holds at that moment.
                            mRevmobFS = mRevmob.createFullscreen(Ad_Activity.this, this);
                        }
                    });
                    break;
                case Ad_Activity.AD_MOBFOX:
                    mMobFoxInters = new Interstitial(this, getString(R.string.ad_mobfox));
                    mMobFoxInters.setListener(new Interstitial.Listener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e(TAG, "MobFox Inters Loaded");
                        }

                        @Override
                        public void onAdNotFound() {
                        }
                    });
                    // falls through: Show_Interstitial plays the video ad after the MobFox one
                case Ad_Activity.AD_MOBFOX_VIDEO:
                    mMobFoxVideo = new InlineVideoView(this, getString(R.string.ad_mobfox));
                    break;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Load_Interstitial:" + ex.getMessage());
        }
    }

    /**
     * runOnUiThread runs the change at once on the UI thread and posts it from any other thread,
     * so ad callbacks on any thread can call this. Removing old children first keeps one banner
     * per slot.
     */
    protected void Show_Banner(final LinearLayout layout, final View banner) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout.removeAllViews();
                    layout.setVisibility(View.VISIBLE);
                    layout.addView(banner);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "Show_Banner:" + ex.getMessage());
        }
    }

    /**
     * Odd counts show the more-apps slot and even counts the interstitial slot: with 0 stored, the
     * first call makes 1 and shows more apps, the next makes 2 and shows the interstitial.
     */
    protected void Show_Interstitial() {
        try {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.app_preferences), MODE_PRIVATE);
            int ads = prefs.getInt("ads", 0);

            ads++;
            if ((ads % 2) == 0) {
                mAdNetwork = mAD.getInters();
            } else {
                mAdNetwork = mAD.getMoreApps();
            }
            // Posted, so the ad opens after the current call returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Show_Interstitial(mAdNetwork);
                }
            });

            // commit writes synchronously, so the alternation carries over to the next launch.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ads", ads);
            editor.commit();
        } catch (Exception ex) {
            Log.e(TAG, "Show_Interstitial:" + ex.getMessage());
        }
    }

    /**
     * Positive ids open Ad_PromoApps_Activity with the app's id and link as extras; AD_OUR_WALL
     * opens Ad_MoreApps_Activity; AppBrain ads come straight from the library. AD_ADMOB, AD_REVMOB
     * and the MobFox cases use what Load_Interstitial prepared for the same value, and an AdMob ad
     * that has not loaded yet is skipped silently.
     */
    protected void Show_Interstitial(int adNetwork) {
        try {
            if (adNetwork > 0) {
                JApp promo_app = mAdBD.getPromoApp(adNetwork);
                Intent intent = new Intent(this, Ad_PromoApps_Activity.class);
                intent.putExtra("app_id", promo_app.getID());
                intent.putExtra("app_link", promo_app.getLink());
                startActivity(intent);
            } else {
                switch (adNetwork) {
                    case Ad_Activity.AD_ADMOB:
                        if (mAdmobInt.isLoaded()) {
                            mAdmobInt.show();
                        }
                        break;
                    case Ad_Activity.AD_APPBRAIN:
                        AppBrain.getAds().showInterstitial(this);
                        break;
                    case Ad_Activity.AD_APPBRAIN_WALL:
                        AppBrain.getAds().showOfferWall(this);
                        break;
                    case Ad_Activity.AD_OUR_WALL:
                        Intent intent = new Intent(this, Ad_MoreApps_Activity.class);
                        startActivity(intent);
                        break;
                    case Ad_Activity.AD_REVMOB:
                        mRevmobFS.show();
                        break;
                    case Ad_Activity.AD_MOBFOX:
                        // The MobFox interstitial listener only logs, and the video view's loadAd
                        // runs next.
                        mMobFoxInters.loadAd();
                        // falls through to the video ad
                    case Ad_Activity.AD_MOBFOX_VIDEO:
                        mMobFoxVideo.loadAd();
                        break;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Show_Interstitial(adNet): " + ex.getMessage());
        }
    }

    /**
     * Reloads the AdMob interstitial with the banner's saved request when both exist, then resumes
     * the AdMob banner and MobFox video before passing on to the superclass.
     */
    @Override
    protected void onResume() {
        try {
            if (mAdmobInt != null && mAdmobRequest != null) {
                mAdmobInt.loadAd(mAdmobRequest);
            }

            if (mAdmobBan != null) {
                mAdmobBan.resume();
            }

            if (mMobFoxVideo != null) {
                mMobFoxVideo.onResume();
            }
        } catch (Exception ex) {
            Log.e(TAG, "onResume: " + ex.getMessage());
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            if (mAdmobBan != null) {
                mAdmobBan.pause();
            }
            if (mMobFoxVideo != null) {
                mMobFoxVideo.onPause();
            }
        } catch (Exception ex) {
            Log.e(TAG, "onPause: " + ex.getMessage());
        }
        super.onPause();
    }

    /**
     * Only the AdMob banner gets an explicit destroy here.
     */
    @Override
    public void onDestroy() {
        try {
            if (mAdmobBan != null) {
                mAdmobBan.destroy();
            }
        } catch (Exception ex) {
            Log.e(TAG, "onDestroy: " + ex.getMessage());
        }
        super.onDestroy();
    }
}

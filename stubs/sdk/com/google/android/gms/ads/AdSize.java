/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls.
 * It reaches no network; banners are plain placeholder views and loads are reported at once.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}

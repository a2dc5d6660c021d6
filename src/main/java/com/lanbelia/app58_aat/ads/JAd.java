/*
 * Holds one activity's ad settings as JADBD.getAd returns them, set once in the constructor and
 * only read afterwards. Each of the four slots holds 0 for none, a positive promo app id, or a
 * negative Ad_Activity network constant.
 */
package com.lanbelia.app58_aat.ads;

public class JAd {
    private int mActivityID;
    private int mBanTop;
    private int mBanBottom;
    private int mInters;
    private int mMoreApps;

    public int getActivityID() {
        return mActivityID;
    }

    public int getBanTop() {
        return mBanTop;
    }

    public int getBanBottom() {
        return mBanBottom;
    }

    public int getInters() {
        return mInters;
    }

    public int getMoreApps() {
        return mMoreApps;
    }

    public JAd(
            int activity_id,
            int ban_top,
            int ban_bottom,
            int inters,
            int moreapps) {
        mActivityID = activity_id;
        mBanTop = ban_top;
        mBanBottom = ban_bottom;
        mInters = inters;
        mMoreApps = moreapps;
    }
}

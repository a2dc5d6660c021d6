/*
 * Stand-in for the RevMob SDK, which is not served here: only the members the app calls.
 */
package com.revmob;

public interface RevMobAdsListener {
    void onRevMobSessionIsStarted();
}

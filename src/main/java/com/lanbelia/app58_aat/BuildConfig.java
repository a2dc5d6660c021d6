package com.lanbelia.app58_aat;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

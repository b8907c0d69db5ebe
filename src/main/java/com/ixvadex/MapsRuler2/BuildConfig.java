package com.ixvadex.MapsRuler2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

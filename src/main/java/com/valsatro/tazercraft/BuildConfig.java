package com.valsatro.tazercraft;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.beldezo.screen.aarlock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.syvavan.aszj.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

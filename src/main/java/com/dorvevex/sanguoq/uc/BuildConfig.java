package com.dorvevex.sanguoq.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.galvaro.beautycamplus.photostudio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

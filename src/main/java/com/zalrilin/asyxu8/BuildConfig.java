package com.zalrilin.asyxu8;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

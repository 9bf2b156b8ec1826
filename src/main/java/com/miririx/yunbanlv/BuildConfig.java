package com.miririx.yunbanlv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

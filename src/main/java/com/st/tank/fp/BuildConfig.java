package com.st.tank.fp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

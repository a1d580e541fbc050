package com.evsavex.ddtrilogy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

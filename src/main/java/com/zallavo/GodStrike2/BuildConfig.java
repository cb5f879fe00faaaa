package com.zallavo.GodStrike2;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}

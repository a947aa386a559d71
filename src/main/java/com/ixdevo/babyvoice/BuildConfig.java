package com.ixdevo.babyvoice;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}

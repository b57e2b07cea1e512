package org.solberio.beards;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

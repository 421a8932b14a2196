package org.dordezo.happypuzzle;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

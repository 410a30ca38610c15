package com.FenroMex.PirateTreasureLord;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package iec.aliennation.noncn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package my.fcamera.fotca;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's native player (not served): there is no native library to load or
 * profile on the JVM.
 */
public class IjkMediaPlayer {

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}

/*
 * MMKV keys for the server's switches, with getters for two of them.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The server's switches, stored in MMKV at launch (false until fetched).
 */
public class AppMode {

    /**
     * These names are the stored keys. ConfigService reads KEY_EXIT_RETENTION with the same
     * default of false.
     */
    public static final String KEY_REVIEW_MODE = "reviewMode";
    public static final String KEY_PURE_MODE = "pureMode";
    public static final String KEY_AD_PRELOAD = "adPreload";
    public static final String KEY_SIMPLE_MODE = "simpleMode";
    public static final String KEY_EXIT_RETENTION = "exitRetention";

    public static boolean isReviewMode() {
        // Reads on every call, so a value stored later is seen at once.
        return MMKV.defaultMMKV().decodeBool(KEY_REVIEW_MODE, false);
    }

    public static boolean isPureMode() {
        return MMKV.defaultMMKV().decodeBool(KEY_PURE_MODE, false);
    }
}

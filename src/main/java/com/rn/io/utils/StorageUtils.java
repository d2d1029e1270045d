package com.rn.io.utils;

/**
 * The app's preferences (PrefUtils).
 */
public class StorageUtils {

    public static void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(key, value);
    }
}

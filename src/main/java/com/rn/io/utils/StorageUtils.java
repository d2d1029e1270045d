package com.rn.io.utils;

/**
 * 本地存储：the app's preferences (PrefUtils).
 */
public class StorageUtils {

    public static void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(key, value);
    }
}

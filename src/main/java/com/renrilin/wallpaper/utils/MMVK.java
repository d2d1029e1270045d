/*
 * Reads and writes booleans in MMKV's default instance through one shared object; a key never
 * written reads as false.
 */
package com.renrilin.wallpaper.utils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 存取。
 */
public class MMVK {

    public static final MMVK INSTANCE = new MMVK();

    private MMVK() {
    }

    public boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    public void putBoolean(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}

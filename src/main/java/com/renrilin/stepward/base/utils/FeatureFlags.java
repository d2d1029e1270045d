package com.renrilin.stepward.base.utils;

import com.tencent.mmkv.MMKV;

import unnamed.AppMode;

/**
 * The server's switches, stored at launch (false until fetched).
 */
public class FeatureFlags {

    public static boolean isAdPreloadEnabled() {
        return MMKV.defaultMMKV().decodeBool(AppMode.KEY_AD_PRELOAD, false);
    }

    public static boolean isSimpleMode() {
        return MMKV.defaultMMKV().decodeBool(AppMode.KEY_SIMPLE_MODE, false);
    }
}

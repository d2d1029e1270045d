package com.rn.io.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 本地存储 on SharedPreferences.
 */
public class StorageUtils {

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("storage", Context.MODE_PRIVATE);
    }
}

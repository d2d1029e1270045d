/*
 * Static helpers over one private SharedPreferences file named "app_prefs", looked up through the
 * application context on each call. Writes use apply, so they are visible in memory at once and
 * reach disk in the background.
 */
package com.rn.io.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 偏好存储。
 */
public class PrefUtils {

    private static SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}

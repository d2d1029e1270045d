package com.tencent.mmkv;

import android.content.Context;

/**
 * Stand-in for Tencent's MMKV (its native library does not load on the JVM): a small key-value
 * store on SharedPreferences with the members the app calls.
 */
public class MMKV {

    private static Context context;

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }
}

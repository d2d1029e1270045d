/*
 * Every method writes through android.util.Log only while the static debug flag is on. The flag is
 * off until setDebug(true) runs, so calls made before that are dropped. log(msg), logI and
 * logError use the fixed tag "LogUtil", while log(tag, msg) and logD use the given tag.
 */
package com.telravik.tool.utils;

import android.util.Log;

/**
 * 日志工具：仅在调试模式下通过 android.util.Log 输出。
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void log(String msg) {
        logD(TAG, msg);
    }

    public static void log(String tag, String msg) {
        logD(tag, msg);
    }

    public static void logD(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logI(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void logError(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}

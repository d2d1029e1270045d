/*
 * Holds a process-wide debug flag in a static field; it reads false until setDebug is called.
 */
package com.telravik.tool.utils;

/**
 * SDK 调试开关，由 SdkConfig.Builder.build() 设置。
 */
public class DebugUtil {

    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        DebugUtil.debug = debug;
    }
}

package com.renrilin.stepward.business.utils;

/**
 * 启动标记。
 */
public class LaunchFlags {

    /** true while the splash ad is on screen */
    public static boolean splashLocked;
}

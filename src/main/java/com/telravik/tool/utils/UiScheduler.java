/*
 * Posts tasks to one handler on the main looper, so work handed over from background threads, such
 * as NetworkManager's callbacks, runs on the UI thread in posting order, optionally after a delay.
 */
package com.telravik.tool.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务调度。
 */
public class UiScheduler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}

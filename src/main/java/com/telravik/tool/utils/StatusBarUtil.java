/*
 * Switches the status bar between dark and light icons by setting or clearing one system UI flag
 * on the window's decor view, leaving every other flag as it was.
 */
package com.telravik.tool.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具。
 */
public class StatusBarUtil {

    /**
     * @param light true: dark icons on a light status bar
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light status bar flag exists from API 23 (M), so on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR adds the flag and AND with its complement removes it, so other flags already set,
        // such as fullscreen, survive the change.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }
}

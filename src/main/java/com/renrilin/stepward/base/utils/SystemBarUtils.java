/*
 * Makes the status bar transparent and sets light or dark icons for the given activity.
 */
package com.renrilin.stepward.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import com.telravik.tool.utils.StatusBarUtil;

/**
 * A transparent status bar with light or dark icons.
 */
public class SystemBarUtils {

    public static void setup(Activity activity, boolean light) {
        // The window's status bar colour exists only from Lollipop; older versions skip it, and
        // only the icon setting runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        StatusBarUtil.setLightStatusBar(activity, light);
    }
}

package com.xm.ark.adcore.utils.graphics;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具。
 */
public class ScreenUtils {

    /** The status bar's height in pixels (0 if the system gives none). */
    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

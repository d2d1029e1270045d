/*
 * Shows or hides a view and does nothing when it is null.
 */
package com.xm.ark.adcore.utils.common;

import android.view.View;

/**
 * 视图显示工具，view 可为 null。
 */
public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }
}

package com.renrilin.wallpaper.view;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * A short toast, or a longer one for a tip.
 */
public class ToastHelper {

    public static void show(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showTip(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }
}

/*
 * Keeps at most one loading dialog in a static field. showLoading dismisses any earlier dialog
 * before building a new one that holds a progress bar, and dismiss closes it and forgets it.
 */
package com.renrilin.wallpaper.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time.
 */
public class DialogUtils {

    /**
     * The dialog holds the context it was built with until dismiss clears this field.
     */
    private static Dialog loading;

    public static void showLoading(Context context) {
        dismiss();
        loading = new Dialog(context);
        loading.setContentView(new ProgressBar(context));
        loading.show();
    }

    public static void dismiss() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}

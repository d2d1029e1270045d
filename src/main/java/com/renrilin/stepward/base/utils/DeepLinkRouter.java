package com.renrilin.stepward.base.utils;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens an ARouter link.
 */
public class DeepLinkRouter {

    private static final String MAIN_PAGE = "/main/MainPage";

    /**
     * @param fromLaunch the launch screen is closing: the main page goes beneath the linked page
     */
    public static void route(Activity activity, String link, boolean fromLaunch) {
        Uri uri = Uri.parse(link);
        if (fromLaunch && !MAIN_PAGE.equals(uri.getPath())) {
            ARouter.getInstance().build(MAIN_PAGE).navigation(activity);
        }
        ARouter.getInstance().build(uri).navigation(activity);
    }
}

/*
 * Checks whether a given package is installed by asking PackageManager for its info.
 */
package com.xm.ark.base.utils.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息。
 */
public class AppUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isInstallAlipay(Context context) {
        try {
            // The result is ignored; whether this throws NameNotFoundException is the whole check.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

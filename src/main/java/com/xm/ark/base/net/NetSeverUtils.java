/*
 * Builds the app's request head as a JSONObject, with package, version and device fields.
 */
package com.xm.ark.base.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;

import org.json.JSONObject;

/**
 * 网络请求工具。
 */
public class NetSeverUtils {

    /**
     * 应用的请求头：包名、版本与设备信息。
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject phead = new JSONObject();
        try {
            // If this lookup throws, the catch returns an empty object, because the keys put below
            // are never reached.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            phead.put("packageName", context.getPackageName());
            phead.put("versionName", info.versionName);
            // A long that joins the major and minor version codes on newer Android versions.
            phead.put("versionCode", PackageInfoCompat.getLongVersionCode(info));
            phead.put("brand", Build.BRAND);
            phead.put("model", Build.MODEL);
            phead.put("osVersion", Build.VERSION.RELEASE);
            phead.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (Exception e) {
        }
        // Never null; on failure the object holds only the keys put before the exception.
        return phead;
    }
}

/*
 * Static SDK settings shared by the whole process. It decides whether pages use the native JS
 * bridge, keeps key/value pairs that are sent as web request headers, and opens a link either in
 * the system browser or through ARouter.
 */
package com.xm.ark.adcore.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告 SDK 的核心配置。
 */
public class AdCoreConfig {

    /**
     * A single shared object. getWebHeadConfig hands out this instance itself, so later setConfig
     * calls show up in any reference a caller already holds.
     */
    private static final JSONObject WEB_HEAD_CONFIG = new JSONObject();

    /**
     * 网页是否通过原生 JS 接口调用 SDK。
     */
    public static boolean isNativeBridgeEnabled() {
        return true;
    }

    /**
     * 网页请求头里 SDK 的配置项。
     */
    public static JSONObject getWebHeadConfig() {
        return WEB_HEAD_CONFIG;
    }

    /**
     * 保存一项配置，随网页请求头发送。
     */
    public static void setConfig(String key, String value) {
        try {
            // Putting an existing key replaces its value. A null key throws JSONException, which
            // is printed, and the entry is dropped.
            WEB_HEAD_CONFIG.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a web link by intent, an ARouter path through ARouter.
     */
    public static void launch(Context context, String link) {
        Uri uri = Uri.parse(link);
        // The scheme check is case-sensitive, so "HTTP" goes to ARouter rather than the browser.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // The new-task flag is needed because the context may be the application rather than
            // an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Any other scheme is treated as a route, and ARouter resolves the whole Uri to a
            // page.
            ARouter.getInstance().build(uri).navigation(context);
        }
    }
}

package com.xm.ark.adcore.core;

import org.json.JSONObject;

/**
 * 广告 SDK 的核心配置。
 */
public class AdCoreConfig {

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
}

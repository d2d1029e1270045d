package com.telravik.tool.network;

import android.app.Application;

import com.telravik.tool.bucket.AppBootstrap;
import com.telravik.tool.bucket.SdkConfig;

/**
 * 网络请求管理。The base URL is the system property app.api.base where set, else the config's
 * tool base URL (the test one when the config is debug).
 */
public class NetworkManager {

    private static Application application;
    private static String baseUrl;

    public static void init(Application app) {
        application = app;
        SdkConfig config = AppBootstrap.getConfig();
        baseUrl = System.getProperty("app.api.base",
                config.isDebug() ? config.getToolTestBaseUrl() : config.getToolBaseUrl());
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}

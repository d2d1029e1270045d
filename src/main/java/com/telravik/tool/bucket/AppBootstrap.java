/*
 * Sets up the SDK's dependencies once at application start and keeps the Application and SdkConfig
 * in static fields that any code can read through the two getters. init() runs the steps in a
 * fixed order: it stores both values, unseals reflection, initializes MMKV storage, switches on
 * ARouter logging when debug is on and then initializes ARouter, and brings up AppInitializer and
 * NetworkManager. It also queues two delayed jobs, the app provider init and the debug statistics
 * init, and installs the handler last.
 */
package com.telravik.tool.bucket;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.router.RouterManager;
import com.telravik.tool.statistics.StatisticsManager;
import com.telravik.tool.utils.DebugUtil;
import com.telravik.tool.utils.UiScheduler;
import com.tencent.mmkv.MMKV;

import me.weishu.reflection.Reflection;

import unnamed.AppInitializer;
import unnamed.DefaultHandler;

/**
 * 初始化 SDK 依赖并保存全局配置。
 */
public class AppBootstrap {

    /**
     * Both static fields stay null until init() runs, so the getters return null before that.
     */
    private static SdkConfig config;
    private static Application application;

    /**
     * @param application Application
     * @param config      SdkConfig
     */
    public static void init(Application application, SdkConfig config) {
        AppBootstrap.config = config;
        AppBootstrap.application = application;
        Reflection.unseal(application);
        MMKV.initialize(application);

        // The flag comes from the debug of the last built SdkConfig. These switches are set
        // before ARouter.init so they apply to that initialization.
        if (DebugUtil.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }
        ARouter.init(application);

        // This is queued with a 2000 ms delay rather than run here, so AppInitializer.init and
        // NetworkManager.init below are called before it.
        UiScheduler.postDelayed(() ->
                RouterManager.getInstance().getAppProvider().init(application), 2000L);
        AppInitializer.init(application);
        NetworkManager.init(application);

        if (DebugUtil.isDebug()) {
            UiScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatisticsManager.initDebug(application);
                }
            }, 1000L);
        }

        // The handler is installed only after AppInitializer.init has run above.
        AppInitializer.setHandler(new DefaultHandler());
    }

    public static Application getApplication() {
        return application;
    }

    public static SdkConfig getConfig() {
        return config;
    }
}

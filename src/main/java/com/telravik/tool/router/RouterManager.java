/*
 * A single shared entry point that asks ARouter for the registered IAppProvider implementation;
 * ARouter must be initialised before getAppProvider is called.
 */
package com.telravik.tool.router;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Finds the app's services through ARouter.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public IAppProvider getAppProvider() {
        return ARouter.getInstance().navigation(IAppProvider.class);
    }
}

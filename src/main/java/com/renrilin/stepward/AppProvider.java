package com.renrilin.stepward;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telravik.tool.router.IAppProvider;

import unnamed.AdManager;

/**
 * The app's provider: its init runs the app's deferred set-up.
 */
@Route(path = "/app/AppProvider")
public class AppProvider implements IAppProvider {

    @Override
    public void init(Context context) {
        AdManager.init(context);
    }
}

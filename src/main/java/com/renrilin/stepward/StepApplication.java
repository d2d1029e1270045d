/*
 * Starts the tool SDK once per process, from a config built out of the app's package name and its
 * debuggable flag.
 */
package com.renrilin.stepward;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.telravik.tool.bucket.AppBootstrap;
import com.telravik.tool.bucket.SdkConfig;

/**
 * Builds the tool SDK's config and starts it.
 */
public class StepApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug is on only when the installed build is debuggable; the app id is the package name.
        SdkConfig config = new SdkConfig.Builder()
                .debug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .appId(getPackageName())
                .build();
        AppBootstrap.init(this, config);
    }
}

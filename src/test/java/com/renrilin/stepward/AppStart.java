package com.renrilin.stepward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telravik.tool.bucket.AppBootstrap;
import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.router.RouterManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdManager;

/**
 * The app's start under Robolectric (the host): README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("[start] application: " + AppBootstrap.getApplication().getClass().getName());
        System.out.println("[start] config: debug=" + AppBootstrap.getConfig().isDebug()
                + " appId=" + AppBootstrap.getConfig().getAppId());
        System.out.println("[start] api base: " + NetworkManager.getBaseUrl());
        System.out.println("[start] crash handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("[start] app provider: " + RouterManager.getInstance().getAppProvider().getClass().getName()
                + ", ad service ready: " + (AdManager.getInstance() != null));
    }
}

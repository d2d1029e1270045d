/*
 * Kotlin no-argument callback that requestAd passes to NetUtil.fetch as the success action;
 * invoking it calls handleAdSuccess with the shouldRoute flag set at construction.
 */
package com.renrilin.stepward.module.lauch;

import kotlin.jvm.functions.Function0;

public final class LaunchSuccessAction implements Function0 {
    public final LaunchAdActivity activity;

    public final boolean shouldRoute;

    public LaunchSuccessAction(LaunchAdActivity launchAdActivity, boolean shouldRoute) {
        this.activity = launchAdActivity;
        this.shouldRoute = shouldRoute;
    }

    @Override
    public final Object invoke() {
        return this.activity.handleAdSuccess(this.shouldRoute);
    }
}

/*
 * Kotlin no-argument callback that requestAd passes to NetUtil.fetch as the failure action;
 * invoking it calls handleAdFailure with the routing flag captured at construction.
 */
package com.renrilin.stepward.module.lauch;

import kotlin.jvm.functions.Function0;

public final class LaunchFailureAction implements Function0 {
    public final LaunchAdActivity activity;
    public final boolean startNext;

    public LaunchFailureAction(LaunchAdActivity launchAdActivity, boolean startNext) {
        this.activity = launchAdActivity;
        this.startNext = startNext;
    }

    @Override
    public final Object invoke() {
        return this.activity.handleAdFailure(this.startNext);
    }
}

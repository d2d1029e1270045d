/*
 * Kotlin one-argument callback that casts its argument to Boolean, passes it to onLaunchResult and
 * returns null.
 */
package com.renrilin.stepward.module.lauch;

import kotlin.jvm.functions.Function1;

public final class LaunchFlagAction implements Function1 {
    public final LaunchAdActivity activity;

    public LaunchFlagAction(LaunchAdActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        this.activity.onLaunchResult((Boolean) obj);
        return null;
    }
}

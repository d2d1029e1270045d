/*
 * Stateless singleton callback that showSplashAd passes to showAd; invoking it does nothing and
 * returns null.
 */
package com.renrilin.stepward.module.lauch;

import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public final Object invoke() {
        LaunchAdActivity.noOp();
        return null;
    }
}

package com.renrilin.stepward.module.lauch;

import kotlin.jvm.functions.Function0;

public final class NoOpActionAlt implements Function0 {
    public static final NoOpActionAlt INSTANCE = new NoOpActionAlt();

    private NoOpActionAlt() {
    }

    @Override
    public final Object invoke() {
        LaunchAdActivity.access$7300();
        return null;
    }
}

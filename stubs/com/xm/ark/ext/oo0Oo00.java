package com.xm.ark.ext;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the ad SDK's obfuscated ad controller: an AdWorker under its obfuscated names.
 */
public class oo0Oo00 extends AdWorker {

    public oo0Oo00(String position, ViewGroup container, Function0<Unit> onLoaded) {
        super(position, container, onLoaded, null, null, null, null);
    }

    /** load */
    public void o0o00oO0() {
        load();
    }

    /** show */
    public void ooOOO0Oo(Activity activity) {
        show(activity);
    }

    /** destroy */
    public void o0000o() {
        destroy();
    }
}

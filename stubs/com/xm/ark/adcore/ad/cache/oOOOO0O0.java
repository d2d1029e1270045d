package com.xm.ark.adcore.ad.cache;

import android.content.Context;
import android.util.Log;

import com.xm.ark.base.common.ad.SceneAdRequest;

/**
 * Stand-in for the ad SDK's ad cache (the ad service is not rebuilt): a preload is only logged.
 */
public class oOOOO0O0 {

    private static final oOOOO0O0 INSTANCE = new oOOOO0O0();

    public static oOOOO0O0 oo0Oo00() {
        return INSTANCE;
    }

    /** preload */
    public void o0oo0o0(Context context, SceneAdRequest request) {
        Log.d("AdCache", "preload " + request.getAdPosition());
    }
}

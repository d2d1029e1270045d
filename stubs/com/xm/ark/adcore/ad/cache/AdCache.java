package com.xm.ark.adcore.ad.cache;

import android.content.Context;
import android.util.Log;

import com.xm.ark.base.common.ad.SceneAdRequest;

/**
 * Stand-in for the ad SDK's ad cache (the ad service is not rebuilt): a preload is only logged.
 */
public class AdCache {

    private static final AdCache INSTANCE = new AdCache();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, SceneAdRequest request) {
        Log.d("AdCache", "preload " + request.getAdPosition());
    }
}

package com.xm.ark.adcore.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's event entry (the ad service is not rebuilt): it receives the app's
 * events as JSON and keeps them.
 */
public class SdkEventEntry {

    private static final List<String> EVENTS = new ArrayList<>();

    public static void sendEvent(Context context, String json) {
        Log.d("AdEvent", json);
        EVENTS.add(json);
    }

    public static List<String> getEvents() {
        return EVENTS;
    }
}

package com.xm.ark.adcore.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's event entry (the ad service is not rebuilt): it receives the app's
 * events as JSON and keeps them.
 */
public class OOO00OO {

    private static final List<String> EVENTS = new ArrayList<>();

    /** send an event */
    public static void o00oo0o(Context context, String json) {
        Log.d("AdEvent", json);
        EVENTS.add(json);
    }

    public static List<String> getEvents() {
        return EVENTS;
    }
}

/*
 * Thin analytics wrappers: each method names its fields and passes them as key, value pairs to
 * StatisticsManager.track, which builds the JSON properties.
 */
package com.renrilin.wallpaper.utils;

import com.telravik.tool.statistics.StatisticsManager;

/**
 * Every event goes to StatisticsManager.
 */
public class EventTracker {

    public static void trackEvent(String event, String value) {
        StatisticsManager.track(event, "value", value);
    }

    public static void trackClick(String element) {
        StatisticsManager.track("click", "element", element);
    }

    public static void trackPageShow(String page) {
        StatisticsManager.track("page_show", "page", page);
    }

    public static void trackState(String state, boolean on) {
        StatisticsManager.track(state, "on", on);
    }

    /**
     * Six properties go as key, value pairs after the event name; a null argument, such as an
     * unset entry, is a put of null, which leaves that key out of the JSON.
     */
    public static void trackWallpaper(String event, String action, int type, String category, int id, String title, String entry) {
        StatisticsManager.track(event, "action", action, "type", type, "category", category, "id", id, "title", title, "entry", entry);
    }
}

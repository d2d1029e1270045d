package com.renrilin.wallpaper.utils;

import com.telravik.tool.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸埋点：every event goes to StatisticsManager.
 */
public class EventTracker {

    public static void trackEvent(String event, String value) {
        track(event, "value", value);
    }

    public static void trackClick(String element) {
        track("click", "element", element);
    }

    public static void trackPageShow(String page) {
        track("page_show", "page", page);
    }

    public static void trackState(String state, boolean on) {
        track(state, "on", on);
    }

    public static void trackWallpaper(String event, String action, int type, String category, int id, String title, String entry) {
        track(event, "action", action, "type", type, "category", category, "id", id, "title", title, "entry", entry);
    }

    private static void track(String event, Object... pairs) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                properties.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.track(event, properties);
    }
}

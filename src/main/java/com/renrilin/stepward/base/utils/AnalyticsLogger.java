package com.renrilin.stepward.base.utils;

import com.telravik.tool.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点：the event name, then its properties as key, value pairs.
 */
public class AnalyticsLogger {

    public static void logEvent(String... values) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 1; i + 1 < values.length; i += 2) {
                properties.put(values[i], values[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.track(values[0], properties);
    }
}

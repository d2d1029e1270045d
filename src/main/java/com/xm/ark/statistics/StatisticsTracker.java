/*
 * A single shared tracker whose track call forwards an event and its properties to
 * StatisticsManager.
 */
package com.xm.ark.statistics;

import android.content.Context;

import com.telravik.tool.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 数据统计入口。
 */
public class StatisticsTracker {

    private static final StatisticsTracker INSTANCE = new StatisticsTracker();

    /**
     * The context is not used; every caller gets the same eagerly created instance.
     */
    public static StatisticsTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        StatisticsManager.track(event, properties);
    }
}

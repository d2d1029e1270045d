package com.renrilin.stepward.base.utils;

import com.telravik.tool.statistics.StatisticsManager;

import java.util.Arrays;

/**
 * The event name, then its properties as key, value pairs.
 */
public class AnalyticsLogger {

    public static void logEvent(String... values) {
        StatisticsManager.track(values[0], (Object[]) Arrays.copyOfRange(values, 1, values.length));
    }
}

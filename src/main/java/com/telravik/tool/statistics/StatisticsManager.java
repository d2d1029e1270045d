package com.telravik.tool.statistics;

import android.app.Application;

import com.telravik.tool.utils.LogUtil;

import org.json.JSONObject;

/**
 * 数据统计：every analytics helper of the app ends here. The upload service is not part of the
 * app; in debug mode each event and its properties are written to the log.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static boolean debugMode;

    public static void initDebug(Application application) {
        debugMode = true;
    }

    public static void track(String event, JSONObject properties) {
        if (debugMode) {
            LogUtil.log(TAG, event + " " + (properties == null ? "{}" : properties.toString()));
        }
    }
}

package com.telravik.tool.statistics;

import android.app.Application;

import com.telravik.tool.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every analytics helper of the app ends here. The upload service is not part of the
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

    /** The event with its properties given as key, value pairs. */
    public static void track(String event, Object... pairs) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                properties.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(event, properties);
    }
}

package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/**
 * Stand-in for the Sensors analytics SDK's auto-track hooks (not served): they do nothing.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void loadUrl2(WebView webView, String url) {
    }

    public static void loadUrl2(WebView webView, String url, Map<String, String> headers) {
    }
}

/*
 * Static WebView helpers. They configure the settings and user agent, load a URL with headers
 * built from a JSONObject, send links that are not http(s) to the system, build and run JS calls,
 * post web notices on EventBus and tear a view down.
 */
package com.xm.ark.adcore.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.WebNotifyEvent;

/**
 * WebView 工具。
 */
public class WebViewHelper {

    /**
     * 开启 JS 与本地存储；用原生 JS 接口时在 User-Agent 里告诉页面。
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(Context context, WebView webView, boolean nativeBridge) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (nativeBridge) {
            // The leading space keeps the added token apart from the existing user-agent string,
            // so the page can detect the native bridge by finding it.
            settings.setUserAgentString(settings.getUserAgentString() + " NativeBridge");
        }
    }

    public static void loadJavascript(WebView webView, String js) {
        if (webView != null) {
            // The result callback is null, so any value the script returns is ignored.
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * 以 head 的每一项作为 HTTP 头加载 url。
     */
    public static void loadUrlWithHeaders(WebView webView, String url, JSONObject head) {
        Map<String, String> headers = new HashMap<>();
        for (Iterator<String> keys = head.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers and booleans into their text, so every header value is a
            // string. An empty head loads the URL with no extra headers.
            headers.put(key, head.optString(key));
        }
        webView.loadUrl(url, headers);
    }

    /**
     * 非 http(s) 的链接交给系统打开，返回 true 表示已处理。
     */
    public static boolean handleSpecialUrl(Context context, String url) {
        // http and https stay in the WebView, and returning false lets it load them.
        if (URLUtil.isNetworkUrl(url)) {
            return false;
        }
        try {
            // Any failure, such as no app handling the scheme, is swallowed, and the method still
            // reports the URL as handled.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 拼出调用页面 JS 函数的语句，参数按字符串传。
     */
    public static String formatJsCall(String function, String... args) {
        // For example, formatJsCall("f", "a", "b\"c") gives f("a","b\"c"). JSONObject.quote adds
        // the quotes and escapes, and with no args the result is f().
        StringBuilder js = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
        }
        return js.append(')').toString();
    }

    public static void postWebNotify(int what, String data) {
        // Goes to the default EventBus, so only registered subscribers receive it.
        EventBus.getDefault().post(new WebNotifyEvent(what, data));
    }

    public static void destroyWebView(WebView webView) {
        webView.stopLoading();
        webView.removeAllViews();
        // destroy comes last because the WebView cannot be used once it is destroyed.
        webView.destroy();
    }
}

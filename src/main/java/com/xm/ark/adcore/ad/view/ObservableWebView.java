/*
 * A WebView that reports each scroll as a delta to one optional callback. It also registers an
 * object as the page's JS interface under a fixed name, so page scripts can call that object's
 * annotated methods.
 */
package com.xm.ark.adcore.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 报告滚动的 WebView。
 */
public class ObservableWebView extends WebView {

    /**
     * 页面里 JS 接口的名字
     */
    private static final String JS_INTERFACE_NAME = "nativeBridge";
    /**
     * Holds at most one listener; setting a new one replaces the old, and null stops reporting.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Sends the change, not the position. Scrolling from top 100 to 160 gives dy = 60, and
            // scrolling back up gives a negative dy.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @SuppressLint("JavascriptInterface")
    public void setJavascriptInterface(Object jsInterface) {
        addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}

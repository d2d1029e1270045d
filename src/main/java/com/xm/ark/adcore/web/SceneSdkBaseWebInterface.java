/*
 * The object a page calls through the JS bridge. Each call arrives on a WebView background thread
 * and is re-posted to the main thread, where it runs against the container only while the
 * container is still attached. After destroy(), pending and later calls are dropped. Of the
 * constructor's arguments, only the container is kept.
 */
package com.xm.ark.adcore.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.xm.ark.base.common.IBaseWebViewContainer;

import java.util.UUID;

/**
 * 页面的 JS 接口：把页面的调用放到主线程交给容器。
 */
public class SceneSdkBaseWebInterface {

    /**
     * Random per instance, so different interface objects can be told apart.
     */
    private final String uniqueFlag = UUID.randomUUID().toString();
    /**
     * Bound to the main looper because container methods touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBaseWebViewContainer container;

    public SceneSdkBaseWebInterface(Context context, WebView webView, IBaseWebViewContainer container) {
        this.container = container;
    }

    public String getUniqueFlag() {
        return uniqueFlag;
    }

    /**
     * Clears queued tasks first. Nulling the container then makes any call posted afterwards a
     * no-op through the check in post().
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        container = null;
    }

    /**
     * Every bridge method goes through here, so the null check is done on the main thread at the
     * moment the task runs, not when the page called.
     */
    private void post(Runnable task) {
        handler.post(() -> {
            // Destroy may happen between the page's call and this task running.
            if (container != null) {
                task.run();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        post(() -> container.close());
    }

    @JavascriptInterface
    public void enableOnBackPressed(boolean enable) {
        post(() -> container.enableOnBackPressed(enable));
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(boolean enable) {
        post(() -> container.enableOnResumeOnPause(enable));
    }

    @JavascriptInterface
    public void enablePullToRefresh(boolean enable) {
        post(() -> container.enablePullToRefresh(enable));
    }

    @JavascriptInterface
    public void enableReloadWhenLogin(boolean enable) {
        post(() -> container.enableReloadWhenLogin(enable));
    }

    @JavascriptInterface
    public void reload() {
        post(() -> container.reload());
    }

    @JavascriptInterface
    public void pullToRefresh() {
        post(() -> container.pullToRefresh());
    }

    @JavascriptInterface
    public void onRefreshComplete() {
        post(() -> container.onRefreshComplete());
    }

    @JavascriptInterface
    public void showLoadingPage() {
        post(() -> container.showLoadingPage());
    }

    @JavascriptInterface
    public void hideLoadingPage() {
        post(() -> container.hideLoadingPage());
    }
}

/*
 * Hosts a pull-to-refresh web view inside a layout that also holds loading, error, banner and
 * native ad views, and drives its page loads with JSON headers, a load timeout and a set of state
 * flags. On inflation, onFinishInflate registers for event-bus events, looks up the child views,
 * configures the web view and its two clients, and then creates the main-thread handler and the
 * timeout task. setupJsInterface must run before loadPage does anything, because loadPage returns
 * early while there is no JS interface. loadPage, in-page navigation through
 * shouldOverrideUrlLoading, and the chrome client's progress callback share loadFailed,
 * pageLoaded, pageFinished and skipNextLoadComplete to decide between showing the page and showing
 * the error view. Event-bus messages are forwarded into page JavaScript only while the last notify
 * flag matched this view's JS interface, and destroy releases the views, listeners and handler and
 * unregisters from the bus.
 */
package com.xm.ark.adcore.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.book.step.StringDecoder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.R;
import com.xm.ark.adcore.ad.view.CommonErrorView;
import com.xm.ark.adcore.ad.view.CommonPageLoading;
import com.xm.ark.adcore.ad.view.CommonPullToRefreshWebView;
import com.xm.ark.adcore.ad.view.ObservableWebView;
import com.xm.ark.adcore.core.AdCoreConfig;
import com.xm.ark.adcore.utils.common.ViewUtils;
import com.xm.ark.base.beans.AdModuleExcitationBean;
import com.xm.ark.base.common.EventBusUtil;
import com.xm.ark.base.common.IBaseWebViewContainer;
import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.base.net.NetSeverUtils;
import com.xm.ark.base.utils.device.Machine;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.WebMessageData;
import unnamed.WebMessageEvent;
import unnamed.WebNotifyEvent;
import unnamed.UserIdChangeEvent;

/**
 * Implements the container interface so the JS interface can call back into this view for closing,
 * pull-to-refresh and the loading page. File chooser requests are passed on to an optional
 * external callback.
 */
public class SceneSdkWebView extends RelativeLayout implements IBaseWebViewContainer, FileChooserChromeClient.FileChooserCallback {
    protected final String tag = getClass().getSimpleName();
    /**
     * 页面加载超时时间（毫秒）
     */
    protected final long loadTimeout = 30000L;
    /**
     * Runs on the main looper, so the timeout task can touch views. It is null until init() runs
     * and again after destroy(), so every use checks for null.
     */
    protected Handler handler;
    protected CommonPullToRefreshWebView refreshLayout;

    protected ObservableWebView webView;
    protected SceneSdkBaseWebInterface jsInterface;
    protected CommonErrorView errorView;
    /**
     * webview加载失败
     */
    protected boolean loadFailed = false;
    /**
     * 是否需要跳过下一次webview加载完毕
     */
    protected boolean skipNextLoadComplete = false;
    /**
     * 页面是否加载完成
     */
    protected boolean pageLoaded = false;
    protected Runnable timeoutRunnable;
    protected boolean sendPheadEnabled = true;
    /**
     * 登录后是否重新加载页面
     */
    protected boolean reloadWhenLogin;
    /**
     * 是否使用native jsbridge
     */
    protected boolean useNativeBridge = AdCoreConfig.isNativeBridgeEnabled();
    private ViewGroup bannerContainer;
    /**
     * Stays true until loadUrl(String, boolean) clears it. While true, pages load through
     * WebViewHelper.loadUrlWithHeaders with the header JSON. While false, they load through
     * WebView.loadUrl with the string header map.
     */
    private boolean useJsBridgeLoad = true;
    /**
     * Keeps the completion branch of onProgressChanged to one run per load. It is reset by
     * onPageStarted, loadPage and shouldOverrideUrlLoading.
     */
    private boolean pageFinished = false;
    /**
     * The page that loadPage loads. Its host also decides whether app headers go with in-page
     * navigations.
     */
    protected String firstUrl;
    ViewGroup nativeAdGroup;
    private boolean onBackPressedEnabled;
    protected boolean resumeReloadEnabled = true;
    private WebLoadListener webLoadListener;
    private boolean redirectPending = false;
    private boolean clickPending = false;
    private SceneAdPath adPath = null;
    /**
     * Updated only by onWebNotifyEvent. While it is false, onWebMessageEvent drops every message.
     */
    private boolean userIdMatched = true;
    private FileChooserChromeClient.FileChooserCallback fileChooserCallback;
    private OnLoadedListener loadListener;
    private OnRefreshCompleteListener refreshProxyListener;
    protected CommonPageLoading loadingView;

    /**
     * JSON object text whose top-level keys are merged into the header JSON. If it does not parse,
     * the JSONException is caught before any load call, so that load is not issued.
     */
    private String extraParams;
    /**
     * Kept so that a callback set before the web view exists is attached in initWebView.
     */
    private ObservableWebView.OnScrollChangedCallback scrollChangedCallback;

    private long lastLoadTime;

    public SceneSdkWebView(Context context) {
        super(context);
    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The main looper is used because timeoutRunnable changes view visibility.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs after initViews in onFinishInflate, so the handler and the timeout task exist only once
     * the web view is set up.
     */
    private void init() {
        initHandler();
        createTimeoutRunnable();
    }

    /**
     * 子类可重写此方法自定义视图的初始化
     */
    protected void initViews() {
        errorView = findViewById(R.id.no_data_view);
        errorView.setRefrshBtClickListner(this::onErrorRetryClick);
        loadingView = findViewById(R.id.page_loading);
        refreshLayout = findViewById(R.id.share_order_webView);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh stays off until the container enables it.
        enablePullToRefresh(false);
        bannerContainer = findViewById(R.id.fl_ad_container);
        initWebView();
    }

    protected void hideErrorView() {
        ViewUtils.hide(errorView);
    }

    protected void showErrorView() {
        ViewUtils.show(errorView);
    }

    /**
     * The retry button repeats a full load of firstUrl and then reports the click to the analytics
     * helper.
     */
    @SensorsDataInstrumented
    private void onErrorRetryClick(View v) {
        loadPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void hideRefreshLayout() {
        ViewUtils.hide(refreshLayout);
    }

    protected void showRefreshLayout() {
        ViewUtils.show(refreshLayout);
    }

    protected void hideWebView() {
        ViewUtils.hide(webView);
    }

    protected void showWebView() {
        ViewUtils.show(webView);
    }

    /**
     * Used by pull-to-refresh. After a failed load it repeats the full loadPage; otherwise it only
     * runs a decoded script in the current page and does not reload.
     */
    public void reloadIfNeeded() {
        if (webView != null) {
            if (loadFailed) {
                loadPage();
                return;
            }
            WebViewHelper.loadJavascript(webView, StringDecoder.decode(""));
        }
    }

    @Override
    public void close() {
        // Only a context that is itself an Activity is finished. A wrapped context makes this a
        // no-op.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        onBackPressedEnabled = enable;
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        resumeReloadEnabled = enable;
    }

    @Override
    public void enablePullToRefresh(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
        reloadWhenLogin = enable;
    }

    @Override
    public void showRewardView(AdModuleExcitationBean excitationBean) {
    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean excitationBean) {
    }

    @Override
    public void setActionButtons(String left) {

    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return ((Activity) context);
        }
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public String getFirstUrl() {
        return this.firstUrl;
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        // Looked up on first use and cached.
        if (nativeAdGroup == null) {
            nativeAdGroup = findViewById(R.id.native_ad_group);
        }
        return nativeAdGroup;
    }

    public WebView getWebView() {
        return webView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserIdChangeEvent(UserIdChangeEvent event) {
        if (event != null && null != webView) {
            // Only what == 1 is handled, and it reloads firstUrl only when reloadWhenLogin was
            // enabled.
            if (event.getWhat() == 1) {
                if (reloadWhenLogin) {
                    loadPage();
                }
            }
        }
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void hideLoadingPage() {
        ViewUtils.hide(loadingView);
    }

    @Override
    public void pullToRefresh() {
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Passes 0 and this view's JS-interface flag to WebViewHelper.postWebNotify, then runs a
     * decoded script when resume reloading is enabled.
     */
    public void resumeWebView() {
        if (jsInterface != null) {
            WebViewHelper.postWebNotify(0, jsInterface.getUniqueFlag());
        }
        if (resumeReloadEnabled) {
            WebViewHelper.loadJavascript(webView, StringDecoder.decode(""));
        }
    }

    @Override
    public void reload() {
        loadPage();
    }

    /**
     * Takes the web view from the refresh layout. The chrome client tracks progress and file
     * choosing, while the WebViewClient resets state on page start, marks errors and performs
     * navigations itself.
     */
    protected void initWebView() {
        webView = refreshLayout.getRefreshableView();
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebViewHelper.setupWebView(getContext(), webView, useNativeBridge);
        webView.setWebChromeClient(new FileChooserChromeClient(SceneSdkWebView.this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The completion branch runs when progress first reaches 100 in a load. For
                // example, if progress is 40 with no network, loadFailed is set; at 100,
                // pageFinished is still false, so the error view is shown and loadFailed is
                // cleared.
                if (!pageFinished && newProgress >= 100) {
                    // The loaded and refresh-complete listeners fire even when the skip below
                    // returns early.
                    if (loadListener != null) {
                        loadListener.onLoaded();
                    }
                    onRefreshComplete();
                    // Returning before pageFinished is set leaves the branch open to run on a
                    // later 100 report.
                    if (skipNextLoadComplete) {
                        skipNextLoadComplete = false;
                        return;
                    }
                    pageFinished = true;
                    if (!loadFailed) {
                        pageLoaded = true;
                        hideLoadingPage();
                        hideErrorView();
                        showWebView();
                        showRefreshLayout();
                    } else {
                        showErrorView();
                        hideLoadingPage();
                        hideWebView();
                        hideRefreshLayout();
                        // Cleared after the error view is shown, so the next load starts without a
                        // stale failure.
                        loadFailed = false;
                    }
                    // The load ended, whether it succeeded or failed, so the pending timeout is
                    // cancelled.
                    if (handler != null && timeoutRunnable != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                    if (webLoadListener != null) {
                        webLoadListener.onComplete();
                    }
                } else {
                    // Any update that is not the completion branch marks a failure when the
                    // network is down, and the next completion then shows the error view.
                    if (!Machine.isNetworkOK(getContext())) {
                        loadFailed = true;
                    }
                }
                if (webLoadListener != null) {
                    webLoadListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webLoadListener != null) {
                    webLoadListener.onReceivedTitle(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                pageLoaded = false;
                pageFinished = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Below API 23 only this legacy callback reports errors, and any error counts.
                // From API 23 on, the overload taking WebResourceRequest decides instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    loadFailed = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors cancel the request instead of proceeding.
                handler.cancel();
            }

            // URLs that WebViewHelper.handleSpecialUrl accepts are consumed. Every other URL is
            // loaded here with headers, and true is returned so the WebView does not load it
            // again. Unlike loadPage, this path shows no loading page and posts no timeout.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (WebViewHelper.handleSpecialUrl(getContext(), url)) {
                    return true;
                }
                pageLoaded = false;
                loadFailed = false;
                try {
                    //设置一些常用的头信息
                    JSONObject extraHeadJson = new JSONObject();
                    HashMap<String, String> urlHeaders = new HashMap<>();
                    if (adPath != null) {
                        JSONObject adPathJson = new JSONObject();
                        adPathJson.put(StringDecoder.decode(""), adPath.getActivityEntrance());
                        adPathJson.put(StringDecoder.decode(""), adPath.getActivitySource());
                        extraHeadJson.put(StringDecoder.decode(""), adPathJson);
                        urlHeaders.put(StringDecoder.decode(""), adPathJson.toString());
                    }
                    // App headers go only to the first page's host. If firstUrl is on host a and a
                    // link goes to host b, only the ad path and extra params are sent.
                    if (sendPheadEnabled && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(firstUrl).getHost())) {
                        //app头信息，只发给首个页面的站点
                        JSONObject pHeadJson = NetSeverUtils.getPheadJson(getContext());
                        extraHeadJson.put(StringDecoder.decode(""), pHeadJson);
                        urlHeaders.put(StringDecoder.decode(""), pHeadJson.toString());

                        extraHeadJson.put(StringDecoder.decode(""), AdCoreConfig.getWebHeadConfig());
                        urlHeaders.put(StringDecoder.decode(""), AdCoreConfig.getWebHeadConfig().toString());
                    }
                    // These keys are added to extraHeadJson only, not to urlHeaders, so they reach
                    // just the JS-bridge load path.
                    if (extraParams != null && !TextUtils.isEmpty(extraParams)) {
                        JSONObject extraJsonData = new JSONObject(extraParams);
                        Iterator<String> iterator = extraJsonData.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            extraHeadJson.put(key, extraJsonData.get(key));
                        }
                    }
                    if (useJsBridgeLoad) {
                        WebViewHelper.loadUrlWithHeaders(view, url, extraHeadJson);
                    } else {
                        String headString = extraHeadJson.toString();
                        // When the header JSON text is empty or equals a decoded constant, the URL
                        // loads with no header map.
                        if (TextUtils.isEmpty(headString) || headString.equals(StringDecoder.decode(""))) {
                            view.loadUrl(url);
                            SensorsDataAutoTrackHelper.loadUrl2(view, url);
                        } else {
                            view.loadUrl(url, urlHeaders);
                            SensorsDataAutoTrackHelper.loadUrl2(view, url, urlHeaders);
                        }
                    }
                } catch (Exception e) {
                }
                redirectPending = false;
                clickPending = false;
                pageFinished = false;
                lastLoadTime = System.currentTimeMillis();
                if (webLoadListener != null) {
                    webLoadListener.onLoadUrl(url);
                }
                return true;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures mark the page as failed. Errors in images, scripts or
                // other subresources are ignored.
                if (request.isForMainFrame()) { // 判断error是不是在主页面里面产生的
                    loadFailed = true;
                }
            }
        });
        webView.setOnScrollChangedCallback(scrollChangedCallback);
        // Pulling to refresh reloads fully only after a failure; otherwise it runs the script in
        // reloadIfNeeded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (webView != null) {
                    reloadIfNeeded();
                }
            }
        });
    }

    public void setupJsInterface() {
        setupJsInterface(null);
    }

    /**
     * Switches to direct WebView.loadUrl with a header map, stores the URL for later reloads and
     * retries, and loads it. If setupJsInterface has not run, loadPage does nothing.
     */
    public void loadUrl(String url, boolean sendPhead) {
        useJsBridgeLoad = false;
        firstUrl = url;
        sendPheadEnabled = sendPhead;
        loadPage();
    }

    public void resumeReloadIfEnabled() {
        if (resumeReloadEnabled) {
            WebViewHelper.loadJavascript(webView, StringDecoder.decode(""));
        }
    }

    protected void createTimeoutRunnable() {
        // Fires loadTimeout ms after loadPage unless the completion branch removed it. It shows
        // the error view and sets skipNextLoadComplete so a late completion does not undo that.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                skipNextLoadComplete = true;
                loadFailed = true;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                hideWebView();
                hideLoadingPage();
                showErrorView();
            }
        };
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (fileChooserCallback != null) {
            fileChooserCallback.onShowFileChooser(filePathCallback);
        }
    }

    /**
     * Releases views, listeners and the JS interface, and clears all handler messages so a pending
     * timeout cannot run against the nulled views. After this, most methods see null fields and do
     * nothing; initViews is not run again.
     */
    public void destroy() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.clearAnimation();
            refreshLayout = null;
        }
        if (webView != null) {
            WebViewHelper.destroyWebView(webView);
            webView = null;
        }
        if (jsInterface != null) {
            jsInterface.destroy();
            jsInterface = null;
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView = null;
        }
        if (errorView != null) {
            errorView.setRefrshBtClickListner(null);
            errorView = null;
        }
        if (webLoadListener != null) {
            webLoadListener = null;
        }
        setLoadListener(null);
        setFileChooserCallBack(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        timeoutRunnable = null;
        EventBusUtil.unregister(this);
    }

    /**
     * Resets the flags, shows the loading page, hides the error view and the web view, restarts
     * the timeout, and loads firstUrl. It builds the same headers as shouldOverrideUrlLoading,
     * except that app headers are sent whenever enabled, with no host check.
     */
    protected void loadPage() {
        redirectPending = false;
        clickPending = false;
        pageFinished = false;
        lastLoadTime = System.currentTimeMillis();
        if (webView != null && jsInterface != null) {
            pageLoaded = false;
            loadFailed = false;
            showLoadingPage();
            onRefreshComplete();
            hideErrorView();
            hideWebView();
            // Removing before posting leaves a single pending timeout, measured from the latest
            // call.
            if (handler != null && timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, loadTimeout);
            }
            try {
                //设置一些常用的头信息
                JSONObject extraHeadJson = new JSONObject();
                HashMap<String, String> urlHeaders = new HashMap<>();
                if (adPath != null) {
                    JSONObject adPathJson = new JSONObject();
                    adPathJson.put(StringDecoder.decode(""), adPath.getActivityEntrance());
                    adPathJson.put(StringDecoder.decode(""), adPath.getActivitySource());
                    extraHeadJson.put(StringDecoder.decode(""), adPathJson);
                    urlHeaders.put(StringDecoder.decode(""), adPathJson.toString());
                }
                if (sendPheadEnabled) {
                    //app头信息
                    JSONObject pHeadJson = NetSeverUtils.getPheadJson(getContext());
                    extraHeadJson.put(StringDecoder.decode(""), pHeadJson);
                    urlHeaders.put(StringDecoder.decode(""), pHeadJson.toString());

                    extraHeadJson.put(StringDecoder.decode(""), AdCoreConfig.getWebHeadConfig());
                    urlHeaders.put(StringDecoder.decode(""), AdCoreConfig.getWebHeadConfig().toString());
                }
                if (extraParams != null && !TextUtils.isEmpty(extraParams)) {
                    JSONObject extraJsonData = new JSONObject(extraParams);
                    Iterator<String> iterator = extraJsonData.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        extraHeadJson.put(key, extraJsonData.get(key));
                    }
                }
                if (useJsBridgeLoad) {
                    WebViewHelper.loadUrlWithHeaders(webView, firstUrl, extraHeadJson);
                } else {
                    String headString = extraHeadJson.toString();
                    if (TextUtils.isEmpty(headString) || headString.equals(StringDecoder.decode(""))) {
                        webView.loadUrl(firstUrl);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, firstUrl);
                    } else {
                        webView.loadUrl(firstUrl, urlHeaders);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, firstUrl, urlHeaders);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registration, view lookup and then handler creation happen in this order, once per
     * inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EventBusUtil.register(this);
        initViews();
        init();
    }

    /**
     * Stops the refresh animation and notifies the proxy listener. It is called both when a load
     * starts and when one completes.
     */
    @Override
    public void onRefreshComplete() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (refreshProxyListener != null) {
            refreshProxyListener.onComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebMessageEvent(WebMessageEvent event) {
        if (!userIdMatched || event == null || webView == null) {
            return;
        }
        // Only what == 0 is forwarded. The message type and content become arguments of a
        // formatted JS call that runs in the page.
        if (event.getWhat() == 0) {
            WebMessageData messageData = event.getData();
            WebViewHelper.loadJavascript(webView, WebViewHelper.formatJsCall(
                    StringDecoder.decode(""), messageData.getType(),
                    messageData.getContent()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotifyEvent(WebNotifyEvent event) {
        if (event == null || webView == null) {
            return;
        }
        // With what == 0, userIdMatched becomes true when the event data equals this view's flag,
        // or when the data or the JS interface is missing. For example, flag x with data y gives
        // false, and messages are dropped until a matching or empty notify arrives.
        if (event.getWhat() == 0) {
            if (jsInterface != null && event.getData() != null) {
                userIdMatched = jsInterface.getUniqueFlag().equals(event.getData());
            } else {
                userIdMatched = true;
            }
        }
    }

    /**
     * Passing a container routes the page's JS calls to it instead of this view. This does nothing
     * before the web view exists, and loadPage stays inert until it has run.
     */
    public void setupJsInterface(IBaseWebViewContainer noVideoWebInterfaceContainer) {
        if (webView == null) {
            return;
        }
        if (noVideoWebInterfaceContainer != null) {
            jsInterface = new SceneSdkBaseWebInterface(getContext(), webView, noVideoWebInterfaceContainer);
        } else {
            jsInterface = new SceneSdkBaseWebInterface(getContext(), webView, this);
        }
        webView.setJavascriptInterface(jsInterface);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (fileChooserCallback != null) {
            fileChooserCallback.openFileChooser(uploadMsg, acceptType);
        }
    }

    /**
     * When enabled, it runs a decoded script and returns true so the caller can skip its default
     * back handling; otherwise it returns false.
     */
    public boolean handleBackPressed() {
        if (onBackPressedEnabled) {
            WebViewHelper.loadJavascript(webView, StringDecoder.decode(""));
        }
        return onBackPressedEnabled;
    }

    public void setAdPath(SceneAdPath adPath) {
        this.adPath = adPath;
    }

    public void setCusWebLoadListener(WebLoadListener listener) {
        webLoadListener = listener;
    }

    public void setFileChooserCallBack(FileChooserChromeClient.FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setLoadListener(OnLoadedListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnRefreshProxyListener(OnRefreshCompleteListener listener) {
        refreshProxyListener = listener;
    }

    /**
     * Stored for initWebView and also applied at once if the web view already exists.
     */
    public void setOnScrollChangedCallback(ObservableWebView.OnScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
        if (webView != null) {
            webView.setOnScrollChangedCallback(scrollChangedCallback);
        }
    }

    protected JSONObject getPostData() {
        return null;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingPage() {
        ViewUtils.show(loadingView);
    }

    @Override
    public void updateTipStatus(int size) {

    }

    /**
     * Called each time progress reaches 100 in the completion branch, including the run skipped
     * after a timeout.
     */
    public interface OnLoadedListener {
        void onLoaded();
    }

    /**
     * Called from onRefreshComplete, so it fires at both the start and the end of each load.
     */
    public interface OnRefreshCompleteListener {
        void onComplete();
    }
}

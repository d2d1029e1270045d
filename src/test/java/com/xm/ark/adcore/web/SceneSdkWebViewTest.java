/*
 * Tests SceneSdkWebView, a layout that wraps a WebView with loading and no-data views.
 * Robolectric's ShadowWebView is used to read loaded URLs, headers and evaluated scripts, and to
 * call the web and chrome clients directly. setUp inflates the layout into a live activity, sets
 * up the JS interface and loads a fixed URL, so each test starts with that load in flight;
 * tearDown destroys the container. The tests cover the extra header on same-host loads, error and
 * timeout states with retry, back handling enabled from script, message and notify events over
 * EventBus, and pull-to-refresh.
 */
package com.xm.ark.adcore.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.book.step.StringDecoder;
import com.xm.ark.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.WebMessageData;
import unnamed.WebMessageEvent;
import unnamed.WebNotifyEvent;

@RunWith(RobolectricTestRunner.class)
public class SceneSdkWebViewTest {

    private static final String URL = "https://example.com/page";
    private SceneSdkWebView container;
    private WebView webView;
    private ShadowWebView browser;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = (SceneSdkWebView) LayoutInflater.from(activity).inflate(R.layout.scene_sdk_web_view, null);
        activity.setContentView(container);
        // Set up before the load; the timeout test later calls container.jsInterface directly.
        container.setupJsInterface();
        container.loadUrl(URL, true);
        webView = container.getWebView();
        browser = shadowOf(webView);
    }

    @After
    public void tearDown() {
        container.destroy();
    }

    private int visibility(int id) {
        return container.findViewById(id).getVisibility();
    }

    @Test
    public void loadsThePageWithTheHeadAndShowsIt() {
        // The first load carries the extra header, and the loading view shows until progress
        // reports.
        assertEquals(URL, browser.getLastLoadedUrl());
        assertTrue(browser.getLastAdditionalHttpHeaders().containsKey(StringDecoder.decode("")));
        assertEquals(View.VISIBLE, visibility(R.id.page_loading));

        // Progress 100 marks the page as loaded: the loading view is hidden and the web view is
        // shown.
        browser.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, visibility(R.id.page_loading));
        assertEquals(View.GONE, visibility(R.id.no_data_view));
        assertEquals(View.VISIBLE, webView.getVisibility());

        // A link on the same host keeps the header; a link to another host is loaded without it.
        browser.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/next");
        assertTrue(browser.getLastAdditionalHttpHeaders().containsKey(StringDecoder.decode("")));
        browser.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example.org/");
        assertEquals("https://other.example.org/", browser.getLastLoadedUrl());
        assertFalse(browser.getLastAdditionalHttpHeaders().containsKey(StringDecoder.decode("")));
    }

    @Test
    public void errorsTimeoutBackHandlingAndNotify() {
        // The proxy answers getUrl with the page URL and true for every other method, so the error
        // counts as a failure of the main frame.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(URL) : true);
        browser.getWebViewClient().onReceivedError(webView, mainFrame, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        // The error shows the no-data view only once progress reaches 100.
        browser.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, visibility(R.id.no_data_view));
        assertEquals(View.GONE, webView.getVisibility());

        // Loading a blank page first means the retry's reload of URL shows up as a change in the
        // last loaded URL; child 1 of the no-data view is the retry control.
        webView.loadUrl("about:blank");
        ((ViewGroup) container.findViewById(R.id.no_data_view)).getChildAt(1).performClick();
        assertEquals(URL, browser.getLastLoadedUrl());
        assertEquals(View.GONE, visibility(R.id.no_data_view));
        assertEquals(View.VISIBLE, visibility(R.id.page_loading));

        // Thirty seconds with no progress counts as a timeout and shows the no-data view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, visibility(R.id.no_data_view));
        assertEquals(View.GONE, visibility(R.id.page_loading));

        // Back is not handled until page script enables it; idle runs the posted change on the
        // main thread.
        assertFalse(container.handleBackPressed());
        container.jsInterface.enableOnBackPressed(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.handleBackPressed());

        // A message with id 0 reaches the page as script; after a notify event for id 0, later
        // messages are not evaluated.
        EventBus.getDefault().post(new WebMessageEvent(0, new WebMessageData("t", "first")));
        assertTrue(browser.getLastEvaluatedJavascript().contains("first"));
        EventBus.getDefault().post(new WebNotifyEvent(0, "another page"));
        EventBus.getDefault().post(new WebMessageEvent(0, new WebMessageData("t", "second")));
        assertFalse(browser.getLastEvaluatedJavascript().contains("second"));
    }

    @Test
    public void pullToRefreshLoadsAFailedPageAgain() {
        // Lets the initial load time out, so the page counts as failed before the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        webView.loadUrl("about:blank");
        container.enablePullToRefresh(true);
        container.pullToRefresh();
        // One second lets the refresh post its reload of URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(URL, browser.getLastLoadedUrl());
    }
}

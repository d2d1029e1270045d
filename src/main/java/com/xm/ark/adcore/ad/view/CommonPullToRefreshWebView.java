/*
 * A pull-to-refresh layout that builds its own header and an ObservableWebView child in the
 * constructor. Callers reach the web view through getRefreshableView to load pages and attach
 * scroll callbacks.
 */
package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新的网页视图，里面是一个 {@link ObservableWebView}。
 */
public class CommonPullToRefreshWebView extends SmartRefreshLayout {

    private final ObservableWebView refreshableView;

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header must be set so that pulling down shows the circular refresh indicator.
        setRefreshHeader(new MaterialHeader(context));
        // The field is final and set once here, so getRefreshableView always returns this same
        // instance.
        refreshableView = new ObservableWebView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ObservableWebView getRefreshableView() {
        return refreshableView;
    }
}

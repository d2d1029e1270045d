package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.u9;
import unnamed.z9;

/**
 * 下拉刷新的网页视图，里面是一个 {@link ObservableWebView}。
 */
public class CommonPullToRefreshWebView extends SwipeRefreshLayout implements u9 {

    private final ObservableWebView refreshableView;
    private z9 refreshListener;

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = new ObservableWebView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.o0OoOooO(this);
            }
        });
    }

    public ObservableWebView getRefreshableView() {
        return refreshableView;
    }

    /**
     * 是否允许下拉刷新。
     */
    public void oO0000O(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * 设置是否显示刷新中。
     */
    public void OooO0O0(boolean refreshing) {
        setRefreshing(refreshing);
    }

    /**
     * 开始刷新并通知监听。
     */
    public void ooOOO0Oo() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.o0OoOooO(this);
        }
    }

    /**
     * 结束刷新。
     */
    public void o00OO() {
        setRefreshing(false);
    }

    public void o00oOoO0(z9 listener) {
        refreshListener = listener;
    }
}

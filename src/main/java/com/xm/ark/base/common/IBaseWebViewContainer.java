/*
 * The abilities a web page host offers to its page. SceneSdkBaseWebInterface calls close, the
 * enable switches, reload, refresh and loading-page methods on the main thread, and the other
 * members expose the host's activity, ad containers and dialogs.
 */
package com.xm.ark.base.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.xm.ark.base.beans.AdModuleExcitationBean;

/**
 * 网页容器：网页通过 JS 接口调用的能力。
 */
public interface IBaseWebViewContainer {

    void close();

    void enableOnBackPressed(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enablePullToRefresh(boolean enabled);

    void enableReloadWhenLogin(boolean enable);

    void showRewardView(AdModuleExcitationBean excitationBean);

    void showExitRewardView(AdModuleExcitationBean excitationBean);

    void setActionButtons(String left);

    Activity getActivity();

    ViewGroup getBannerContainer();

    ViewGroup getNativeAdGroup();

    void hideLoadingDialog();

    void hideLoadingPage();

    void pullToRefresh();

    void reload();

    void onRefreshComplete();

    void showLoadingDialog();

    void showLoadingPage();

    void updateTipStatus(int size);
}

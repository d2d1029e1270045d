package com.renrilin.stepward.module.main.view;

import com.renrilin.stepward.module.main.bean.MainTabBean;

import java.util.List;

/**
 * 首页视图。
 */
public interface IMainView {

    /**
     * @param tabs    null when the request failed
     * @param isEmpty the server has no tab
     */
    void onTabsLoaded(List<MainTabBean> tabs, boolean isEmpty);

    void onTabIndexChanged(int index);

    void onLoadingChanged(boolean loading);

    void onShortcutRequested();

    void onShortcutCreated();

    void onGuideRequired();
}

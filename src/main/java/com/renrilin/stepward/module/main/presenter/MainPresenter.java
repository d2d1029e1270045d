/*
 * Loads the tab list from the server and answers questions about it for the main view. loadTabs
 * shows loading around one POST. On success it replaces the held list, reports the tabs to the
 * view and then asks for the guide. On failure the held list stays as it was. isTabSkipped,
 * containsTab and getDefaultIndex all read the last list loaded.
 */
package com.renrilin.stepward.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrilin.stepward.base.fragment.BaseFragment;
import com.renrilin.stepward.module.main.bean.MainTabBean;
import com.renrilin.stepward.module.main.view.IMainView;
import com.renrilin.stepward.module.main.view.WebTabFragment;
import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.network.response.IResponse;
import com.telravik.tool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the tab list and holds the rules that read it.
 */
public class MainPresenter {

    private final IMainView view;
    /**
     * Replaced only on a successful load. Before that it is empty, so the lookups return false or
     * index 0.
     */
    private List<MainTabBean> tabs = new ArrayList<>();
    private int currentIndex;

    public MainPresenter(Context context, IMainView view) {
        this.view = view;
    }

    /** Nothing to prepare before the tabs are loaded. */
    public void init() {
    }

    public void loadTabs() {
        view.onLoadingChanged(true);
        NetworkManager.post("/api/tabs", new JSONObject(), new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray array = data.optJSONArray("tabs");
                List<MainTabBean> loaded = new ArrayList<>();
                // A missing tabs array yields an empty list rather than a failure.
                for (int i = 0; array != null && i < array.length(); i++) {
                    loaded.add(new MainTabBean(array.optJSONObject(i)));
                }
                tabs = loaded;
                view.onLoadingChanged(false);
                // An empty result reaches the view as (null, true) and a failure as (null, false),
                // so the flag is what tells the two apart.
                view.onTabsLoaded(loaded.isEmpty() ? null : loaded, loaded.isEmpty());
                // The guide is requested after every successful load, including an empty one.
                view.onGuideRequired();
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.logI("tabs failed: " + code + " " + message);
                view.onLoadingChanged(false);
                view.onTabsLoaded(null, false);
            }
        });
    }

    public void reload(boolean showLoading) {
        loadTabs();
    }

    public void onResume() {
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        view.onTabIndexChanged(index);
    }

    public void onTabSelected(String title) {
        LogUtil.logI("tab selected: " + title + " at " + currentIndex);
    }

    public ArrayList<BaseFragment> createFragments(List<MainTabBean> tabs) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (MainTabBean tab : tabs) {
            fragments.add(WebTabFragment.newInstance(tab));
        }
        return fragments;
    }

    /**
     * The first tab with a matching id decides; an unknown id counts as not skipped.
     */
    public boolean isTabSkipped(int id) {
        for (MainTabBean tab : tabs) {
            if (tab.getId() == id) {
                return tab.isSkip();
            }
        }
        return false;
    }

    public boolean containsTab(int id) {
        for (MainTabBean tab : tabs) {
            if (tab.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public int getDefaultIndex() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isDefault()) {
                return i;
            }
        }
        // With no default tab, the first page is used.
        return 0;
    }

    /** The default tab is selected instead of the first or the asked one. */
    public boolean isSkipInit() {
        // True only when the default sits after the first tab: a default at index 2 gives true,
        // while a default at 0 or no default gives false.
        return getDefaultIndex() > 0;
    }

    /** A tab with a link opens that route and is not selected. */
    public boolean interceptTab(MainTabBean tab, Activity activity) {
        // A tab without a link is left to normal selection. Otherwise ARouter opens the link, and
        // returning true consumes the tab change.
        if (TextUtils.isEmpty(tab.getLink())) {
            return false;
        }
        ARouter.getInstance().build(tab.getLink()).navigation(activity);
        return true;
    }

    /** A skipped tab is not selected. */
    public boolean interceptTabId(Activity activity, int id) {
        return isTabSkipped(id);
    }
}

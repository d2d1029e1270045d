package com.renrilin.stepward.module.main.bean;

import org.json.JSONObject;

/**
 * A tab and its page's url; a skipped tab is not selected, a tab with a link opens that route
 * instead, and the default tab is the one to fall back to.
 */
public class MainTabBean {

    private final int id;
    private final String title;
    private final String url;
    private final String link;
    private final boolean skip;
    private final boolean isDefault;

    public MainTabBean(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        url = json.optString("url");
        link = json.optString("link");
        skip = json.optBoolean("skip");
        isDefault = json.optBoolean("default");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public boolean isSkip() {
        return skip;
    }

    public boolean isDefault() {
        return isDefault;
    }
}

/*
 * An immutable pair of strings, the activity's entrance and its source, fixed when it is
 * constructed.
 */
package com.xm.ark.base.common.ad;

/**
 * 广告入口路径：活动入口与来源。
 */
public class SceneAdPath {

    private final String activityEntrance;
    private final String activitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }
}

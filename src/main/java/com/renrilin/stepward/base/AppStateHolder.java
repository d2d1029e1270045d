package com.renrilin.stepward.base;

/**
 * 应用状态。
 */
public class AppStateHolder {

    /** Set once the wallpaper detail page has finished. */
    public static volatile boolean detailFinished;
}

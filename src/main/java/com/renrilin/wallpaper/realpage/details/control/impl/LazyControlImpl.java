package com.renrilin.wallpaper.realpage.details.control.impl;

import android.app.Activity;

import com.renrilin.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView;

/**
 * A page that does not stay open shows no controls and closes when tapped.
 */
public class LazyControlImpl {

    private final Activity activity;

    public LazyControlImpl(Activity activity) {
        this.activity = activity;
    }

    public void bind(LazyDynamicWallpaperView view, int position, boolean keepOpen) {
        view.showControls(keepOpen);
        view.setOnClickListener(keepOpen ? null : v -> activity.onBackPressed());
    }
}

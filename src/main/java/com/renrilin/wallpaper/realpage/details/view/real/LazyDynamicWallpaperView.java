/*
 * A video page. attachVideo puts the shared player view beneath the inherited image and controls
 * and starts it on the bound record, so setData must run first.
 */
package com.renrilin.wallpaper.realpage.details.view.real;

import android.content.Context;

import com.renrilin.wallpaper.realpage.details.view.VideoPlayView;
import com.renrilin.wallpaper.realpage.details.view.WallpaperItem;

/**
 * Plays its video in the page's player once selected.
 */
public class LazyDynamicWallpaperView extends WallpaperItem {

    public LazyDynamicWallpaperView(Context context) {
        super(context);
    }

    public void attachVideo(VideoPlayView player, int position) {
        // Index 0 draws the video under the image and buttons; the player must have no other
        // parent, or addView throws.
        addView(player, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.play(getData());
    }
}

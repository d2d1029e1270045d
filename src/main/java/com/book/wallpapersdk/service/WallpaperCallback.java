package com.book.wallpapersdk.service;

/**
 * Whether a wallpaper has been set.
 */
public interface WallpaperCallback {

    void onSetResult(boolean isTop);
}

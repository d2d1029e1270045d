/*
 * Shows one full-screen wallpaper page: a centre-cropped image behind a bottom row of three
 * buttons that post DownloadEvent, FavoriteEvent and SettingEvent on the default EventBus for its
 * subscribers. setData binds a record and, for non-video types, downloads the image into the cache
 * directory and shows it if the page still holds that record. download and downloadForCall fetch
 * the file into files/wallpapers, reusing a kept file unless forced; downloadForCall also stores
 * the path under "call_wallpaper" in preferences. getFile, download and downloadForCall need
 * setData to have run first.
 */
package com.renrilin.wallpaper.realpage.details.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.wallpaper.R;
import com.renrilin.wallpaper.bean.WallPaperSourceBean;
import com.rn.io.utils.PrefUtils;
import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.network.response.IResponse;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadCallback;
import unnamed.DownloadEvent;
import unnamed.FavoriteEvent;
import unnamed.SettingEvent;

/**
 * One wallpaper (its image, unless it is a video) with the controls that set it,
 * favourite it or set it for the call show; fetches its file into the app's storage.
 */
public class WallpaperItem extends FrameLayout {

    private final ImageView imageView;
    private final LinearLayout controls;
    private WallPaperSourceBean.RecordsBean data;

    public WallpaperItem(Context context) {
        super(context);
        // The view is made in code and becomes a RecyclerView child, so it needs
        // RecyclerView.LayoutParams; match parent in both directions gives one wallpaper per
        // screen.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controls = new LinearLayout(context);
        // Each event object is created once here and posted again on every click of its button.
        addControl(R.string.wallpaper_set, new DownloadEvent());
        addControl(R.string.wallpaper_favorite, new FavoriteEvent());
        addControl(R.string.wallpaper_call, new SettingEvent());
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private void addControl(int textResId, Object event) {
        Button button = new Button(getContext());
        button.setText(textResId);
        button.setOnClickListener(v -> EventBus.getDefault().post(event));
        controls.addView(button);
    }

    public void showControls(boolean show) {
        // GONE, unlike INVISIBLE, also frees the row's space; LazyControlImpl uses it to hide the
        // controls on pages that do not stay open.
        controls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    /** Binds the wallpaper; an image page fetches and shows its picture. */
    public void setData(WallPaperSourceBean.RecordsBean data) {
        this.data = data;
        // Clearing first stops a recycled page from showing the previous record's picture while
        // the new one loads.
        imageView.setImageDrawable(null);
        if (data.getType() != 1) {
            // The cache copy is named like the kept file: id 7 with a URL ending in /a.jpg gives
            // cache/7-a.jpg, kept apart from the copy in files/wallpapers.
            NetworkManager.download(data.getSourceUrl(), new File(getContext().getCacheDir(), getFile().getName()), new IResponse<File>() {
                @Override
                public void onSuccess(File file) {
                    // The page may have been rebound to another record while downloading, and this
                    // reference check drops the stale image; on failure the image stays empty.
                    if (WallpaperItem.this.data == data) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                }
            });
        }
    }

    /** Where the wallpaper's file is kept. */
    public File getFile() {
        String url = data.getSourceUrl();
        // Takes the part after the last slash, or the whole URL when there is none, since
        // lastIndexOf gives -1 and -1 + 1 is 0. The id prefix keeps two records with the same file
        // name apart.
        return new File(getContext().getFilesDir(), "wallpapers/" + data.getId() + "-" + url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Fetches the wallpaper's file into the app's storage; a file kept before is used again
     * unless force.
     */
    public void download(DownloadCallback callback, boolean force) {
        // The record is captured now, so the callback reports the record that was asked for even
        // if setData binds another before the download ends.
        WallPaperSourceBean.RecordsBean item = data;
        // With force false and a kept file, the callback runs at once on the calling thread;
        // otherwise NetworkManager runs it later on the main thread.
        if (!force && getFile().exists()) {
            callback.onSuccess(item, getFile());
            return;
        }
        // Writes straight to the kept file, replacing any earlier one.
        NetworkManager.download(item.getSourceUrl(), getFile(), new IResponse<File>() {
            @Override
            public void onSuccess(File file) {
                callback.onSuccess(item, file);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.fail();
            }
        });
    }

    /** Fetches the file for the call show and keeps it as the call wallpaper. */
    public void downloadForCall(DownloadCallback callback, boolean force, int pageType) {
        // Wraps the caller's callback so the path is saved before the caller hears of success; a
        // failure is passed on without touching the preference.
        download(new DownloadCallback() {
            @Override
            public void onSuccess(WallPaperSourceBean.RecordsBean data, File path) {
                // Stores the file's full path inside the app's files directory, for example ending
                // in wallpapers/7-a.mp4.
                PrefUtils.putString("call_wallpaper", path.getPath());
                callback.onSuccess(data, path);
            }

            @Override
            public void fail() {
                callback.fail();
            }
        }, force);
    }
}

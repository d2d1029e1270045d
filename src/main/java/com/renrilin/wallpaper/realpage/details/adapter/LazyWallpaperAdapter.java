/*
 * Turns a list of wallpaper records into RecyclerView pages. The record's type is used directly as
 * the view type: onCreateViewHolder builds a LazyDynamicWallpaperView for type 1 and a plain
 * WallpaperItem otherwise, and binding hands the record to the page's setData. setData replaces
 * the list wholesale and redraws every page.
 */
package com.renrilin.wallpaper.realpage.details.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.wallpaper.bean.WallPaperSourceBean;
import com.renrilin.wallpaper.realpage.details.view.WallpaperItem;
import com.renrilin.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView;

import java.util.ArrayList;
import java.util.List;

/**
 * A page per wallpaper, a video page for a video wallpaper (type 1), else an image page.
 */
public class LazyWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<WallPaperSourceBean.RecordsBean> data = new ArrayList<>();

    public LazyWallpaperAdapter(Context context, int pageType) {
        this.context = context;
    }

    public void setData(List<WallPaperSourceBean.RecordsBean> data) {
        // The given list is kept, not copied, so later changes to it by the caller show up only
        // after another notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than 1 gets the image page in onCreateViewHolder, so types 0 and 2, for
        // example, get separate view pools but the same kind of view.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // LazyDynamicWallpaperView extends WallpaperItem, so both branches can be cast to
        // WallpaperItem when bound.
        return new RecyclerView.ViewHolder(viewType == 1 ? new LazyDynamicWallpaperView(context) : new WallpaperItem(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WallpaperItem) holder.itemView).setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

/*
 * Turns a RecyclerView into a one-page-at-a-time pager with a PagerSnapHelper and reports page
 * changes to one listener. After each layout pass and whenever scrolling goes idle, it finds the
 * snapped view and reports it as selected if its position differs from the last one reported.
 * Every child leaving the window is reported as released. The listener must be set before the
 * first layout, since both paths call it.
 */
package com.renrilin.wallpaper.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.wallpaper.realpage.details.view.WallpaperItem;

/**
 * One page at a time; reports the page that settles (the first one once laid
 * out) and each page that leaves.
 */
public class WallpaperLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangedListener listener;
    /**
     * Starts at -1 so the first settled page, position 0 included, is always reported.
     */
    private int selectedPosition = -1;

    public WallpaperLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Registered here so that each child detach during the attached period reaches
        // onChildViewDetachedFromWindow.
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        settle();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    private void settle() {
        View page = snapHelper.findSnapView(this);
        // Comparing positions keeps a re-layout, or a scroll that snaps back to the same page,
        // from reporting that page twice.
        if (page != null && getPosition(page) != selectedPosition) {
            selectedPosition = getPosition(page);
            // The cast expects every page view to be a WallpaperItem.
            listener.onPageSelected((WallpaperItem) page, selectedPosition);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        listener.onPageReleased((WallpaperItem) view, getPosition(view));
    }

    public interface OnPageChangedListener {

        void onPageSelected(WallpaperItem item, int position);

        void onPageReleased(WallpaperItem item, int position);
    }
}

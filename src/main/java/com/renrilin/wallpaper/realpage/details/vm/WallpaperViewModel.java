/*
 * Pages through a category's wallpapers from the server. loadData asks for the first page, and
 * loadMore asks for the next one when the selected position nears the end. Each answer is posted
 * to wallpaperData on the main thread, where an empty list means there are no more pages. The
 * loading flag holds back a new loadMore while a request runs, release stops later answers from
 * being posted, and positionData carries the start position for the page to observe.
 */
package com.renrilin.wallpaper.realpage.details.vm;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.book.step.StringDecoder;
import com.renrilin.wallpaper.bean.WallPaperSourceBean;
import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.network.response.IResponse;
import com.telravik.tool.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a category's wallpapers page by page; an empty list once there are no more.
 */
public class WallpaperViewModel {

    /**
     * The page size loadData asks for; loadMore sends whatever size its caller passes.
     */
    public static final int PAGE_SIZE = 20;

    public final MutableLiveData<List<WallPaperSourceBean.RecordsBean>> wallpaperData = new MutableLiveData<>();
    /**
     * setValue must be called on the main thread, so setStartPosition must be called there too.
     */
    public final MutableLiveData<Integer> positionData = new MutableLiveData<>();
    /** The last page loaded, counted from 0. */
    public int currentPage;
    private final int categoryId;
    /** The page's search key, read from the extra its page reads it from. */
    private final String searchKey;
    private boolean loading, released;

    public WallpaperViewModel(Activity activity, int categoryId) {
        this.categoryId = categoryId;
        this.searchKey = activity.getIntent().getStringExtra(StringDecoder.decode(""));
    }

    public void setStartPosition(int position) {
        positionData.setValue(position);
    }

    public void loadData() {
        load(searchKey, 0, PAGE_SIZE);
    }

    /** Loads the next page once the selected position is among the list's last three. */
    public void loadMore(String searchKey, int position, int listSize, int pageFlag, int sourceType, int loadMode, int pageSize) {
        // With 20 items loaded, positions 17 to 19 trigger the next page, since 17 + 3 = 20; while
        // a request runs, further calls do nothing.
        if (!loading && position + 3 >= listSize) {
            load(searchKey, currentPage + 1, pageSize);
        }
    }

    private void load(String searchKey, int page, int size) {
        loading = true;
        JSONObject body = new JSONObject();
        try {
            // The server counts pages from 1, so page 0 is sent as current 1.
            body.put("categoryId", categoryId).put("searchKey", searchKey).put("current", page + 1).put("size", size);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither is possible here,
            // so the checked exception becomes an unchecked one.
            throw new IllegalArgumentException(e);
        }
        NetworkManager.post("/api/wallpapers", body, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                loading = false;
                List<WallPaperSourceBean.RecordsBean> records = new WallPaperSourceBean(data).getRecords();
                if (!released) {
                    // An empty page leaves currentPage as it was, so the next loadMore asks for
                    // the same page again. For example, with currentPage 1, a request for page 2
                    // (server page 3) comes back empty, and the next call requests server page 3
                    // again.
                    currentPage = records.isEmpty() ? currentPage : page;
                    wallpaperData.setValue(records);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                loading = false;
                LogUtil.logError("wallpapers: " + message);
            }
        });
    }

    public void release() {
        // Later answers still arrive and clear loading, but they are neither posted nor change
        // currentPage; failures are still logged.
        released = true;
    }
}

/*
 * Parses one page of a server answer into wallpaper records. The constructor walks the page's
 * "records" array and wraps each object in a RecordsBean, whose fields are read once with the
 * org.json opt methods, so a missing key yields 0 or an empty string rather than an exception.
 * Only wpEntry can change after parsing; callers set it to carry where the user came from.
 */
package com.renrilin.wallpaper.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers of one page the server answers.
 */
public class WallPaperSourceBean {

    /**
     * Filled only by the constructor; getRecords hands out this same list, so changes made by a
     * caller change the bean.
     */
    private final List<RecordsBean> records = new ArrayList<>();

    public WallPaperSourceBean(JSONObject page) {
        JSONArray array = page.optJSONArray("records");
        // A page without a "records" array, or with a non-array value there, leaves the list
        // empty; the null check sits in the loop condition, so no separate branch is needed.
        for (int i = 0; array != null && i < array.length(); i++) {
            records.add(new RecordsBean(array.optJSONObject(i)));
        }
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /** One wallpaper; type 1 is a video. */
    public static class RecordsBean {

        private final int id;
        private final int type;
        private final String title;
        private final String categoryName;
        private final String sourceUrl;
        private String wpEntry;

        /**
         * A missing or non-numeric "id" or "type" becomes 0, so such a record counts as not a
         * video.
         */
        RecordsBean(JSONObject json) {
            id = json.optInt("id");
            type = json.optInt("type");
            title = json.optString("title");
            categoryName = json.optString("categoryName");
            sourceUrl = json.optString("sourceUrl");
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        /** Where the user came to the wallpaper from (for analytics). */
        public String getWpEntry() {
            return wpEntry;
        }

        public void setWpEntry(String wpEntry) {
            this.wpEntry = wpEntry;
        }
    }
}

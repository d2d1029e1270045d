/*
 * Holds the views of the wallpaper details layout. inflate builds the layout without a parent, and
 * the private constructor looks up the ad container, page list, setting row and call text by id
 * once, so callers reach them as fields and attach getRoot() themselves.
 */
package com.renrilin.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renrilin.wallpaper.R;
import com.renrilin.wallpaper.realpage.details.view.AdContainer;

/**
 * The views of activity_wallpaper_details.xml, as view binding would generate them.
 */
public final class ActivityWallpaperDetailsBinding implements ViewBinding {

    private final View rootView;
    public final AdContainer adContainer;
    public final RecyclerView recyclerView;
    public final LinearLayout settingLayout;
    public final TextView callText;

    /**
     * findViewById returns null for an id that no view in the layout has, so a field is non-null
     * only when the layout contains that id.
     */
    private ActivityWallpaperDetailsBinding(View rootView) {
        this.rootView = rootView;
        adContainer = rootView.findViewById(R.id.adContainer);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        settingLayout = rootView.findViewById(R.id.settingLayout);
        callText = rootView.findViewById(R.id.callText);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityWallpaperDetailsBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's XML layout attributes are not
        // applied against a parent; the activity adds the root itself, for example with
        // setContentView.
        return new ActivityWallpaperDetailsBinding(inflater.inflate(R.layout.activity_wallpaper_details, null, false));
    }
}

package com.renrilin.wallpaper.realpage.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad shown once a wallpaper has been set goes in here.
 */
public class AdContainer extends FrameLayout {

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

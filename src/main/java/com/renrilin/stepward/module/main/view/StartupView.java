/*
 * Loads the splash ad for the set position into this view and shows it once loaded. It calls the
 * finish callback at most once, from whichever of the worker's end callbacks fires first. start
 * sets splashLocked and needs the view's context to be an Activity.
 */
package com.renrilin.stepward.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renrilin.stepward.business.utils.LaunchFlags;
import com.xm.ark.ext.AdWorker;

import kotlin.Unit;

import unnamed.AdWorkerFactory;

/**
 * Shows the splash ad for its position and calls the finish callback once that ad has
 * closed or could not load or show.
 */
public class StartupView extends FrameLayout {

    private String adPosition;
    private Runnable finishCallback;
    private AdWorker adWorker;

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void start() {
        LaunchFlags.splashLocked = true;
        adWorker = AdWorkerFactory.create((Activity) getContext(), adPosition, this,
                () -> {
                    adWorker.show((Activity) getContext());
                    return Unit.INSTANCE;
                },
                message -> finish(), null, this::finish, this::finish);
        adWorker.load();
    }

    private Unit finish() {
        adWorker.destroy();
        if (finishCallback != null) {
            // Clearing the field before run makes any later finish call skip the callback.
            Runnable callback = finishCallback;
            finishCallback = null;
            callback.run();
        }
        return Unit.INSTANCE;
    }
}

package com.xm.ark.ext;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xm.ark.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the ad SDK's ad worker (the ad service is not rebuilt). load() reports "loaded";
 * show() reports "shown", then "closed" once the ad has been on screen for DISPLAY_MILLIS; a show
 * with no loaded ad (each load serves one show) reports its failure. Every report is posted to
 * the main looper; destroy() ends them. An ad with a container puts a view with id adMarqueeView
 * in it when shown.
 */
public class AdWorker {

    public static final long DISPLAY_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String position;
    private final ViewGroup container;
    private final Function0<Unit> onLoaded;
    private final Function1<String, Unit> onLoadFailed;
    private final Function0<Unit> onShown;
    private final Function0<Unit> onClosed;
    private final Function0<Unit> onShowFailed;
    private boolean loaded;

    public AdWorker(String position, ViewGroup container, Function0<Unit> onLoaded, Function1<String, Unit> onLoadFailed,
                    Function0<Unit> onShown, Function0<Unit> onClosed, Function0<Unit> onShowFailed) {
        this.position = position;
        this.container = container;
        this.onLoaded = onLoaded;
        this.onLoadFailed = onLoadFailed;
        this.onShown = onShown;
        this.onClosed = onClosed;
        this.onShowFailed = onShowFailed;
    }

    public void load() {
        handler.post(() -> {
            loaded = true;
            report(onLoaded);
        });
    }

    public void show(Activity activity) {
        if (!loaded) {
            handler.post(() -> report(onShowFailed));
            return;
        }
        loaded = false;
        if (container != null && container.findViewById(R.id.adMarqueeView) == null) {
            TextView adView = new TextView(activity);
            adView.setId(R.id.adMarqueeView);
            adView.setText("AD " + position);
            container.addView(adView);
        }
        handler.post(() -> report(onShown));
        handler.postDelayed(() -> report(onClosed), DISPLAY_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }

    private static void report(Function0<Unit> callback) {
        if (callback != null) {
            callback.invoke();
        }
    }
}

/*
 * Builds an AdWorker for one ad position and container from Kotlin function callbacks.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.xm.ark.ext.AdWorker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hands out the ad SDK's workers for an ad position.
 */
public class AdWorkerFactory {

    public static AdWorker create(Activity activity, String position, ViewGroup container, Function0<Unit> onLoaded,
                                  Function1<String, Unit> onLoadFailed, Function0<Unit> onShown,
                                  Function0<Unit> onClosed, Function0<Unit> onShowFailed) {
        // The activity is not passed on to the worker; position, container and the five callbacks
        // are.
        return new AdWorker(position, container, onLoaded, onLoadFailed, onShown, onClosed, onShowFailed);
    }

    public static AdWorker createAdWorker(Activity activity, String position, ViewGroup container, Function0<Unit> onLoaded) {
        // Only the load callback is given, and null goes in for the failure, shown, closed and
        // show-failed callbacks.
        return create(activity, position, container, onLoaded, null, null, null, null);
    }
}

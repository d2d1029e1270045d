package unnamed;

import android.app.Activity;
import android.util.Log;

import com.xm.ark.ext.AdWorker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the ad SDK's ad controller (the ad service is not rebuilt): showAd loads and shows
 * a stand-in ad and runs the callback once it is over; preparing and opening ads are only logged.
 */
public class AdController {

    private static final String TAG = "AdController";

    public void showAd(Activity activity, boolean preloaded, Function0<Unit> onOver) {
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(TAG, null, () -> {
            worker[0].show(activity);
            return Unit.INSTANCE;
        }, message -> onOver.invoke(), null, onOver, onOver);
        worker[0].load();
    }

    public void prepareAd(Activity activity) {
        Log.d(TAG, "prepare");
    }

    public void openAd(Activity activity, String url, int type, String from) {
        Log.d(TAG, "open " + url + " type " + type);
    }
}

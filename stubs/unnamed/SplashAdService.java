package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's splash service (the ad service is not rebuilt): a preload is only
 * logged.
 */
public class SplashAdService {

    public void preload(Activity activity) {
        Log.d("SplashAdService", "preload");
    }
}

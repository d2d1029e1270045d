package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (the ad service is not rebuilt): null until the app's
 * provider initialises it.
 */
public class AdManager {

    private static AdManager instance;

    public static void init(Context context) {
        instance = new AdManager();
    }

    public static AdManager getInstance() {
        return instance;
    }
}

/*
 * A process-wide holder that creates five services once and returns the same objects from its
 * getters. ExitService shows and drops the exit dialog and handles shortcut requests.
 * ConfigService reads the exit-retention switch from MMKV, and AnalyticsService forwards events to
 * StatisticsManager.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.renrilin.stepward.R;
import com.renrilin.stepward.module.main.MainActivity;
import com.renrilin.stepward.module.main.presenter.ShortCutManager;
import com.renrilin.stepward.module.main.view.IMainView;
import com.telravik.tool.statistics.StatisticsManager;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


/**
 * Hands out the ad SDK's controller and splash service, and the app's own config
 * exit and analytics services.
 */
public class AdServiceProvider {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AdServiceProvider INSTANCE = new AdServiceProvider();

    private final AdController adController = new AdController();
    private final SplashAdService splashService = new SplashAdService();
    private final ExitService exitService = new ExitService();
    private final ConfigService configService = new ConfigService();
    private final AnalyticsService analytics = new AnalyticsService();

    public static AdServiceProvider getInstance() {
        return INSTANCE;
    }

    public AdController getAdController() {
        return adController;
    }

    public SplashAdService getSplashService() {
        return splashService;
    }

    public ExitService getExitService() {
        return exitService;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public AnalyticsService getAnalytics() {
        return analytics;
    }

    /** 退出挽留 */
    public static class ExitService {

        /**
         * Holds the last dialog shown, so setActive(false) can dismiss it.
         */
        private AlertDialog dialog;

        /** An inactive service drops its dialog (its page is gone). */
        public void setActive(boolean active) {
            // Only deactivation acts, and it clears the reference so the dismissed dialog is not
            // kept. setActive(true) does nothing.
            if (!active && dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        public boolean isShortcutAdded(Activity activity) {
            return ShortCutManager.INSTANCE.isShortcutAdded(activity);
        }

        /** The page asks for the home-screen shortcut. */
        public void requestShortcut(Activity activity) {
            // Activities that do not implement IMainView get no shortcut and no error.
            if (activity instanceof IMainView) {
                ((IMainView) activity).onShortcutRequested();
            }
        }

        /** A dialog asking the user to stay; leaving runs onLeave and ends the page. */
        public void showExitDialog(MainActivity activity, boolean cancelable, Function0<Unit> onLeave) {
            // The stay button has no listener, so it only dismisses the dialog. With cancelable
            // false, back and outside touches do not close it.
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.exit_retention)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.exit_stay, null)
                    .setNegativeButton(R.string.exit_leave, (dialog, which) -> {
                        // onLeave runs before the activity finishes, while the activity is still
                        // alive.
                        onLeave.invoke();
                        activity.finishAndCleanup();
                    })
                    .show();
        }
    }

    public static class ConfigService {

        /** The server's exit retention switch, stored at launch by NetUtil.fetch. */
        public boolean isExitRetentionEnabled() {
            // Defaults to false, so the switch reads as off until the value is stored.
            return MMKV.defaultMMKV().decodeBool(AppMode.KEY_EXIT_RETENTION, false);
        }
    }

    public static class AnalyticsService {

        public void trackEvent(String event, boolean fromPush) {
            // Sends the flag as a single fromPush property with the event.
            StatisticsManager.track(event, "fromPush", fromPush);
        }
    }
}

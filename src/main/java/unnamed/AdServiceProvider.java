package unnamed;

import com.telravik.tool.statistics.StatisticsManager;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告服务入口：hands out the ad SDK's controller and splash service, and the app's own config
 * and analytics services.
 */
public class AdServiceProvider {

    private static final AdServiceProvider INSTANCE = new AdServiceProvider();

    private final AdController adController = new AdController();
    private final SplashAdService splashService = new SplashAdService();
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

    public ConfigService getConfigService() {
        return configService;
    }

    public AnalyticsService getAnalytics() {
        return analytics;
    }

    public static class ConfigService {

        /** The server's exit retention switch, stored at launch by NetUtil.fetch. */
        public boolean isExitRetentionEnabled() {
            return MMKV.defaultMMKV().decodeBool(AppMode.KEY_EXIT_RETENTION, false);
        }
    }

    public static class AnalyticsService {

        public void trackEvent(String event, boolean fromPush) {
            try {
                StatisticsManager.track(event, new JSONObject().put("fromPush", fromPush));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

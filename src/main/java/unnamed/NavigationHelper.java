/*
 * Static helpers that open an ARouter path and send tracking events to StatisticsManager.
 */
package unnamed;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telravik.tool.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 页面跳转与埋点。
 */
public class NavigationHelper {

    public static void navigate(String path) {
        // With no context given, ARouter starts the page from its own stored application context.
        ARouter.getInstance().build(path).navigation();
    }

    public static void track(String event, JSONObject properties) {
        StatisticsManager.track(event, properties);
    }

    public static void trackEvent(String event, JSONObject properties) {
        track(event, properties);
    }

    public static void trackClick(String page, String element) {
        // Every click goes under the one event name "click", with the page and element as
        // key/value properties.
        StatisticsManager.track("click", "page", page, "element", element);
    }
}

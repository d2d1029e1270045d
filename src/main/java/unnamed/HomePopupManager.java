/*
 * A static on/off flag, where release() has the same effect as setEnabled(false).
 */
package unnamed;

/**
 * 首页弹窗开关。
 */
public class HomePopupManager {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void release() {
        enabled = false;
    }
}

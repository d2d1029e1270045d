package unnamed;

/**
 * The home popups' state: whether the home page is ready and the guide was checked.
 */
public class PopupScheduler {

    private static boolean homeReady;
    private static boolean guideChecked;

    public static void setHomeReady(boolean ready) {
        homeReady = ready;
    }

    public static void setGuideChecked(boolean checked) {
        guideChecked = checked;
    }

    public static void reset() {
        homeReady = false;
        guideChecked = false;
    }
}

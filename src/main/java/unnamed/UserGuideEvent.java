package unnamed;

/**
 * A step of the user guide on the wallpaper detail page.
 */
public class UserGuideEvent {

    public int type;
}

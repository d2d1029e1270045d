package unnamed;

/**
 * Asks the detail page to set the current wallpaper for the call show.
 */
public class SettingEvent {
}

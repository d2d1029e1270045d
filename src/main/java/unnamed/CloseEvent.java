package unnamed;

/**
 * Asks the wallpaper detail page to close.
 */
public class CloseEvent {
}

package unnamed;

/**
 * Asks the detail page to set the current wallpaper.
 */
public class DownloadEvent {
}

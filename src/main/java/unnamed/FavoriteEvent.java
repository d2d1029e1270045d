package unnamed;

/**
 * Asks the detail page to favourite the current wallpaper.
 */
public class FavoriteEvent {
}

package unnamed;

/**
 * Where the user chose to set a wallpaper: 1 home screen, 2 lock screen, 3 both.
 */
public interface SetWallpaperCallback {

    void onSelected(int index);
}

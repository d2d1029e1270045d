/*
 * A helper for one Activity that also implements WallpaperCallback. download asks for a target and
 * passes back a 1-based index, and applyDownloaded uses that index as WallpaperManager flags.
 * applyDownloaded then reports the result through the callback and, on success, loads and shows a
 * "wallpaper_set" ad in adContainer. setWallpaper stores the file path, and favorite posts the id
 * and toasts the outcome.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;

import com.book.wallpapersdk.service.WallpaperCallback;
import com.renrilin.wallpaper.R;
import com.renrilin.wallpaper.realpage.details.view.AdContainer;
import com.renrilin.wallpaper.realpage.details.view.WallpaperItem;
import com.renrilin.wallpaper.utils.DialogUtils;
import com.renrilin.wallpaper.view.ToastHelper;
import com.rn.io.utils.PrefUtils;
import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.network.response.IResponse;
import com.xm.ark.ext.AdWorker;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks where a wallpaper goes, sets a downloaded image (then shows an ad in the page's
 * ad container) or hands a video to the system's live-wallpaper chooser, keeps the wallpaper
 * that is set, and favourites wallpapers.
 */
public class WallpaperSetter {

    private final Activity activity;
    private final WallpaperCallback callback;
    private final AdContainer adContainer;

    /**
     * The intersection bound makes the same object serve as both the Activity and the result
     * callback.
     */
    public <T extends Activity & WallpaperCallback> WallpaperSetter(T activity, AdContainer adContainer) {
        this.activity = activity;
        this.callback = activity;
        this.adContainer = adContainer;
    }

    /** Asks where to set it: 1 home screen, 2 lock screen, 3 both; cancelling drops the loading dialog. */
    public void download(WallpaperItem item, SetWallpaperCallback callback) {
        // The list position is 0-based, so which + 1 turns the first item into 1 and the third
        // into 3.
        new AlertDialog.Builder(activity)
                .setTitle(item.getData().getTitle())
                .setItems(R.array.wallpaper_screens, (dialog, which) -> callback.onSelected(which + 1))
                .setOnCancelListener(dialog -> DialogUtils.dismiss())
                .show();
    }

    /** The index's bits are WallpaperManager's FLAG_SYSTEM (1) and FLAG_LOCK (2). */
    public void applyDownloaded(WallpaperItem item, int index, int pageType) {
        // Type 1 items go to the system's live-wallpaper chooser instead of being decoded as an
        // image, and no result is reported here.
        if (item.getData().getType() == 1) {
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 1);
            return;
        }
        // try-with-resources closes the stream whether or not setting succeeds.
        try (InputStream in = new FileInputStream(item.getFile())) {
            // A null crop uses the whole image, and true allows backup. For example, index 2 sets
            // only the lock screen, and 3 sets both screens.
            WallpaperManager.getInstance(activity).setStream(in, null, true, index);
        } catch (IOException e) {
            // Returns before the ad code, so a failed set never loads an ad.
            callback.onSetResult(false);
            return;
        }
        callback.onSetResult(true);
        // A one-element array lets the load lambda reach the worker being created in the same
        // statement, since a local variable could not be read there before it is assigned.
        AdWorker[] ad = new AdWorker[1];
        ad[0] = AdWorkerFactory.create(activity, "wallpaper_set", adContainer, () -> {
            // Shows the ad as soon as it has loaded; the other four callbacks do nothing.
            ad[0].show(activity);
            return Unit.INSTANCE;
        }, message -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        ad[0].load();
    }

    /** Keeps the wallpaper as the one that is set. */
    public void setWallpaper(WallpaperItem item, int pageType) {
        // Later writes replace this entry, so only the last path set is kept.
        PrefUtils.putString("wallpaper", item.getFile().getPath());
    }

    public void favorite(WallpaperItem item) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", item.getData().getId());
        } catch (JSONException e) {
            // Surfaces a failure to build the body as an unchecked exception instead of sending a
            // bad request.
            throw new IllegalArgumentException(e);
        }
        // Both outcomes close the shared loading dialog before the toast, so it never stays open.
        NetworkManager.post("/api/wallpaper/favorite", body, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                DialogUtils.dismiss();
                ToastHelper.show(activity.getString(R.string.wallpaper_favorited));
            }

            @Override
            public void onFailure(String code, String message) {
                DialogUtils.dismiss();
                ToastHelper.show(message);
            }
        });
    }
}

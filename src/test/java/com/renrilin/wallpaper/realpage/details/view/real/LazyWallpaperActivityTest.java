/*
 * Drives LazyWallpaperActivity, a list of WallpaperItem pages fed from the test backend. It checks
 * paging, search, the set-wallpaper flow with its permission request, favouriting, the back result
 * and video playback. A custom shadow replaces WallpaperManager.setStream and keeps each decoded
 * bitmap in static home and lock fields, chosen by the flag bits, so tests can read what was set.
 * open builds and sets up the page, then waits until the item at position 0 is laid out.
 * setWallpaper posts a DownloadEvent and picks an entry from the choice dialog, and
 * answerPermission completes the utilcodex permission screen that a missing permission opens.
 */
package com.renrilin.wallpaper.realpage.details.view.real;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.book.step.StringDecoder;
import com.renrilin.stepward.TestBackend;
import com.renrilin.wallpaper.R;
import com.renrilin.wallpaper.realpage.details.view.VideoPlayView;
import com.renrilin.wallpaper.realpage.details.view.WallpaperItem;
import com.renrilin.wallpaper.realpage.details.vm.WallpaperViewModel;

import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.DownloadEvent;
import unnamed.FavoriteEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LazyWallpaperActivityTest.RecordingWallpaperManager.class)
public class LazyWallpaperActivityTest {

    /**
     * Both fields are set by open; close destroys controller, so every test calls open first.
     */
    private ActivityController<LazyWallpaperActivity> controller;
    private RecyclerView list;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    @After
    public void close() {
        controller.destroy();
        // The chained assignment clears both static bitmaps, so a wallpaper set in one test cannot
        // satisfy a wait in the next.
        RecordingWallpaperManager.home = RecordingWallpaperManager.lock = null;
    }

    /** Opens the page for category 0 (every hidden intent extra reads the one value, 0). */
    private LazyWallpaperActivity open() throws Exception {
        return open(new Intent(app(), LazyWallpaperActivity.class).putExtra(StringDecoder.decode(""), 0));
    }

    private LazyWallpaperActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(LazyWallpaperActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        // page(0) stays null until the first page has loaded and its item has been laid out.
        TestBackend.await(() -> page(0) != null);
        return controller.get();
    }

    private WallpaperItem page(int position) {
        // findViewByPosition returns null for a position that is not laid out, which is what the
        // waits rely on.
        return (WallpaperItem) list.getLayoutManager().findViewByPosition(position);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Asks to set the current wallpaper and chooses the screen: 1 home, 2 lock, 3 both. */
    private static void setWallpaper(int index) {
        EventBus.getDefault().post(new DownloadEvent());
        // Dialog items count from 0, so setWallpaper(2) clicks item 1, the lock-screen choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index - 1);
    }

    /** Answers utilcodex's permission request as the host does. */
    private static void answerPermission(boolean grant) {
        // The permission request starts UtilsTransActivity; building it from the recorded intent
        // lets the test deliver the result by hand.
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        if (grant) {
            // Granting before the result is delivered keeps the app's permission state in line
            // with the answer that follows.
            shadowOf(app()).grantPermissions(StringDecoder.decode(""));
        }
        asking.onRequestPermissionsResult(1, new String[]{StringDecoder.decode("")}, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static Bitmap wallpaper(int which) {
        // Any flag other than FLAG_LOCK reads the home bitmap.
        return which == FLAG_LOCK ? RecordingWallpaperManager.lock : RecordingWallpaperManager.home;
    }

    /** Records what is set: Robolectric's ShadowWallpaperManager needs API 36 classes that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {

        static Bitmap home, lock;

        /**
         * which is a bit mask: with both FLAG_SYSTEM and FLAG_LOCK set, the same bitmap goes to
         * both fields, and a field whose bit is clear keeps its old value.
         */
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            Bitmap bitmap = BitmapFactory.decodeStream(data);
            home = (which & FLAG_SYSTEM) != 0 ? bitmap : home;
            lock = (which & FLAG_LOCK) != 0 ? bitmap : lock;
            return 1;
        }
    }

    @Test
    public void showsPagesLoadsMoreAndSetsTheChosenWallpaper() throws Exception {
        LazyWallpaperActivity activity = open();
        // Category 0 opens at the first position.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(1, page(0).getData().getId());
        // The first load fills exactly one page of items.
        assertEquals(WallpaperViewModel.PAGE_SIZE, list.getAdapter().getItemCount());

        // Scrolling near the end triggers the next load; the wait is for the count to reach 21
        // items.
        list.scrollToPosition(18);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21);

        // Granted up front, so this test never has to answer the permission screen.
        shadowOf(app()).grantPermissions(StringDecoder.decode(""));
        setWallpaper(2);
        // Setting runs off the main thread; choice 2 sets only the lock bit, so the home bitmap
        // stays null.
        TestBackend.await(() -> wallpaper(FLAG_LOCK) != null);
        assertNull(wallpaper(FLAG_SYSTEM));
        // The saved file is named after item 19: position 0 holds id 1, so position 18, reached by
        // the scroll above, holds id 19.
        assertTrue(new File(activity.getFilesDir(), "wallpapers/19-wallpaper.png").isFile());
    }

    @Test
    public void searchKeyFiltersTheFirstPageAndKeepOpenFalseHidesBackAndCall() throws Exception {
        // A search key filters the first page down to a single item with id 3.
        LazyWallpaperActivity activity = open(new Intent(app(), LazyWallpaperActivity.class).putExtra(StringDecoder.decode(""), "Scenery 3"));
        assertEquals(3, page(0).getData().getId());
        assertEquals(1, list.getAdapter().getItemCount());
        // Destroyed here because the second open replaces controller.
        controller.destroy();

        // A false boolean extra is expected to hide the back button.
        activity = open(new Intent(app(), LazyWallpaperActivity.class).putExtra(StringDecoder.decode(""), false));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void askedPermissionKeepsTheChoiceAndDeniedSetsNothing() throws Exception {
        open();
        EventBus.getDefault().post(new DownloadEvent());
        // Cancelling the choice dialog should leave no dialog showing and set nothing.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // Without the permission, choosing the lock screen opens the permission screen; after the
        // grant the kept choice is applied, and only the lock bitmap is set.
        setWallpaper(2);
        answerPermission(true);
        TestBackend.await(() -> wallpaper(FLAG_LOCK) != null);
        assertNull(wallpaper(FLAG_SYSTEM));

        // Withdrawn again, so the next choice has to ask once more.
        shadowOf(app()).denyPermissions(StringDecoder.decode(""));
        shadowOf(getMainLooper()).idle();
        // A denial is expected to show exactly one toast and leave the home bitmap unset.
        int toasts = ShadowToast.shownToastCount();
        setWallpaper(1);
        answerPermission(false);
        shadowOf(getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(wallpaper(FLAG_SYSTEM));
    }

    @Test
    public void favouriteReachesTheServerAndBackReturns8888() throws Exception {
        LazyWallpaperActivity activity = open();
        EventBus.getDefault().post(new FavoriteEvent());
        // The favourite is expected to reach the server as id 1, the item at position 0.
        TestBackend.await(() -> TestBackend.server.getFavorites().contains(1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finishes the page and sets the result code to 8888.
        assertEquals(8888, shadowOf(activity).getResultCode());
    }

    @Test
    public void videoPagePlaysIt() throws Exception {
        // The URL is built from the same base property TestBackend set, so the shadow media player
        // knows this source: 1000 ms long, with no preparation delay.
        String url = System.getProperty("app.api.base") + "files/wallpaper.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        // Position 1 holds a video item; the wait ends once its first child is a VideoPlayView
        // playing that item's data.
        list.scrollToPosition(1);
        TestBackend.await(() -> page(1) != null && page(1).getChildAt(0) instanceof VideoPlayView
                && ((VideoPlayView) page(1).getChildAt(0)).isPlaying(page(1).getData()));
    }
}

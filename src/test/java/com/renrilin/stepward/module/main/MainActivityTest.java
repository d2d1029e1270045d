/*
 * Exercises MainActivity against the test backend: tab loading, the no-network view and its retry,
 * exit on back, and EventBus events. Every test assigns the controller field, either directly or
 * through openWithTabs, and close destroys it after each test. openWithTabs sets the page up and
 * waits until the tab view has three children, the tab count the backend yields here, before the
 * assertions run.
 */
package com.renrilin.stepward.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.book.step.StringDecoder;
import com.renrilin.stepward.R;
import com.renrilin.stepward.TestBackend;
import com.renrilin.stepward.business.event.SwitchTabEvent;
import com.renrilin.stepward.business.event.WithdrawSuccessEvent;
import com.renrilin.stepward.module.main.view.MainTabView;
import com.xm.ark.adcore.web.SceneSdkWebView;
import com.tencent.mmkv.MMKV;
import com.xm.ark.ext.AdWorker;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * close calls destroy on this field without a null check, so every test must set it before
     * doing anything else.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private MainActivity openWithTabs() throws InterruptedException {
        // setup takes the page through create, start and resume; the tabs arrive later from a
        // background request, hence the wait below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainTabView tabs = controller.get().findViewById(R.id.main_tablayout);
        // Three tab views are what the later checks rely on: a pager count of 3, "Tasks" at index
        // 1 and a tap on index 2.
        TestBackend.await(() -> tabs.getChildCount() == 3);
        return controller.get();
    }

    @Test
    public void showsATabAndAPagePerListedTabAndATapSwitchesPages() throws Exception {
        MainActivity activity = openWithTabs();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        MainTabView tabs = activity.findViewById(R.id.main_tablayout);
        ViewPager pager = activity.findViewById(R.id.main_fragment_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Tasks", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab's page is a SceneSdkWebView; comparing ports shows that its URL points at
        // the test server.
        SceneSdkWebView page = (SceneSdkWebView) activity.getCurrentFragment().getView();
        assertEquals(TestBackend.server.getPort(), android.net.Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl()).getPort());

        // A tap on a tab view is expected to move the pager to the same index and mark that view
        // selected.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals("Wallpapers", activity.getCurrentFragment().getPageName());
        assertEquals("", shadowOf(page.getWebView()).getLastEvaluatedJavascript());

        // opened again with a tab name, the same page shows that tab
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra(StringDecoder.decode(""), "Tasks"));
        // "Tasks" is the label at index 1, so the new intent moves the pager to 1 without creating
        // a new page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void failedTabRequestShowsNoNetworkAndItsRetryLoadsTheTabs() throws Exception {
        // Stopped before the page is built, so its first tab request fails.
        TestBackend.stop();
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            View noNetwork = controller.get().findViewById(R.id.layout_no_network);
            // The no-network view appears only after the failed answer is posted to the main
            // looper.
            TestBackend.await(() -> noNetwork.getVisibility() == View.VISIBLE);
        } finally {
            // Restarted before the retry below, so the retry reaches a live server on the same
            // port.
            TestBackend.restart();
        }
        MainActivity activity = controller.get();
        // The retry requests the tabs again; success both fills the tab view and hides the
        // no-network view.
        activity.findViewById(R.id.no_network_retry_view).performClick();
        MainTabView tabs = activity.findViewById(R.id.main_tablayout);
        TestBackend.await(() -> tabs.getChildCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_network).getVisibility());
    }

    @Test
    public void backShowsTheExitAdAndFinishesWhenItCloses() throws Exception {
        MainActivity activity = openWithTabs();
        // The first idle runs posted work without moving the clock, so the exit ad is still
        // showing and the page stays open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Advancing by the ad's display time lets the ad close, which finishes the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdWorker.DISPLAY_MILLIS));
        assertTrue(activity.isFinishing());
        // Destroyed here because controller is replaced by the second open; close then destroys
        // only the second page.
        controller.destroy();

        // with exit retention on, Leave in the exit dialog ends the page
        MMKV.defaultMMKV().encode(AppMode.KEY_EXIT_RETENTION, true);
        activity = openWithTabs();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchTabAndWithdrawEventsReachThePage() throws Exception {
        MainActivity activity = openWithTabs();
        ViewPager pager = activity.findViewById(R.id.main_fragment_container);
        // The pager is moved away from 0 first, so the event's effect can be seen.
        pager.setCurrentItem(2);
        // The check follows the post at once, so the subscriber must run during post on this
        // thread.
        EventBus.getDefault().post(new SwitchTabEvent(0));
        assertEquals(0, pager.getCurrentItem());

        EventBus.getDefault().post(new WithdrawSuccessEvent());
        // One withdraw event is expected to post exactly one notification.
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}

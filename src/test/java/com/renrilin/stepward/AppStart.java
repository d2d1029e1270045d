/*
 * A Robolectric test that starts the backend before any test, runs the launch activity and waits
 * for it to finish. It then builds the activity the launch screen started, using the same intent,
 * and pumps the main looper so posted results arrive. Before and after, it prints each screen's
 * visible view tree.
 */
package com.renrilin.stepward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrilin.stepward.module.lauch.LaunchAdActivity;
import com.telravik.tool.bucket.AppBootstrap;
import com.telravik.tool.network.NetworkManager;
import com.xm.ark.adcore.web.SceneSdkWebView;
import com.xm.ark.ext.AdWorker;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (the host), with the backend stand-in: README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs once before the test, so the network layer has a server to reach when the activity
     * starts.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("[start] " + AppBootstrap.getApplication().getClass().getSimpleName()
                + ": debug=" + AppBootstrap.getConfig().isDebug() + ", server " + NetworkManager.getBaseUrl());
        // setup() drives the activity through create, start, resume and visible.
        Activity launch = Robolectric.buildActivity(LaunchAdActivity.class).setup().get();
        show(launch);
        // Advances the paused main looper by the ad's display time, so the delayed tasks that
        // follow showing it can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdWorker.DISPLAY_MILLIS));
        // Waits until the launch screen calls finish, which it does after starting the next page.
        TestBackend.await(launch::isFinishing);
        // Robolectric records started intents instead of launching them, so the next page must be
        // built by hand.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("[start] the launch screen asks for " + next.getComponent().getShortClassName());
        // Passing the original intent gives the page the same extras that the launch screen sent.
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // For 3 seconds, runs the queued main-thread tasks every 20 ms so that responses from
        // background threads are handled before printing.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show(page);
    }

    private static void show(Activity activity) {
        System.out.println("[start] screen " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child, so a hidden container hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id (-1) or id 0 print no id, and getResourceEntryName is never called for
        // them.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof SceneSdkWebView ? " " + ((SceneSdkWebView) view).getFirstUrl() : "";
        // Only views with an id or text are printed, but their children are still visited below.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("[start] " + indent + view.getClass().getSimpleName() + id + text);
        }
        // Each level adds two spaces of indent, so the printed lines follow the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

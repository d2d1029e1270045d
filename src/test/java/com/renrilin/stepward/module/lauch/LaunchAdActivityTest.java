/*
 * Checks where LaunchAdActivity sends the user once its splash ad has run. Each run builds the
 * activity, advances the main looper clock by the ad's display time, waits for the page to finish
 * and returns the class name of the next started activity. The first test, with no stored user and
 * the preload flag cleared, expects the startup request to store user info whose coins match the
 * server and to set that flag. The second expects the same route when the backend is down, in
 * which case no user info is stored, and when a route extra is given; it also expects back not to
 * finish the page.
 */
package com.renrilin.stepward.module.lauch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.book.step.StringDecoder;
import com.renrilin.stepward.TestBackend;
import com.renrilin.stepward.module.main.MainActivity;
import com.tencent.mmkv.MMKV;
import com.xm.ark.ext.AdWorker;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppMode;
import unnamed.UserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchAdActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    /** Lets the splash ad run out, then waits for the launch screen to route on. */
    private static String routeAfterSplash(Intent intent) throws InterruptedException {
        LaunchAdActivity activity = Robolectric.buildActivity(LaunchAdActivity.class, intent).setup().get();
        // idleFor moves Robolectric's clock forward so tasks delayed by the ad's display time run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdWorker.DISPLAY_MILLIS));
        TestBackend.await(activity::isFinishing);
        // Finishing alone is not the check; the class name from the started intent is what the
        // tests compare.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterTheSplashStoresTheStartupDataAndOpensTheMainPage() throws Exception {
        UserInfoManager.setUserInfo(null);
        // Cleared first, so the later true read can only come from this launch.
        MMKV.defaultMMKV().encode(AppMode.KEY_AD_PRELOAD, false);
        assertEquals(MainActivity.class.getName(), routeAfterSplash(null));
        assertEquals(TestBackend.server.getCoins(), UserInfoManager.getUserInfo().getCoin());
        assertTrue(MMKV.defaultMMKV().decodeBool(AppMode.KEY_AD_PRELOAD, false));
    }

    @Test
    public void routesOnWhenTheStartupRequestFailsFollowsDeepLinksAndIgnoresBack() throws Exception {
        UserInfoManager.setUserInfo(null);
        TestBackend.stop();
        try {
            assertEquals(MainActivity.class.getName(), routeAfterSplash(null));
            // With the startup request failing nothing is stored, so user info stays null as set
            // above.
            assertNull(UserInfoManager.getUserInfo());
        } finally {
            TestBackend.restart();
        }

        Intent deepLink = new Intent(RuntimeEnvironment.getApplication(), LaunchAdActivity.class)
                .putExtra(StringDecoder.decode(""), "/main/MainPage");
        assertEquals(MainActivity.class.getName(), routeAfterSplash(deepLink));

        LaunchAdActivity activity = Robolectric.buildActivity(LaunchAdActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}

/*
 * Checks what the application sets up at start under Robolectric, and how SdkConfig drives the
 * debug flag. The first test reads state that the StepApplication instance leaves behind, then
 * advances the main looper clock; after that the AdManager instance has been replaced and the
 * router has an app provider, so that part of the setup runs delayed. The second test builds two
 * configs and expects DebugUtil to follow the debug flag of the last one built.
 */
package com.telravik.tool.bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrilin.stepward.StepApplication;
import com.telravik.tool.router.RouterManager;
import com.telravik.tool.utils.DebugUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdManager;
import unnamed.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void applicationSetsUpTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StepApplication);
        assertSame(app, AppBootstrap.getApplication());
        assertTrue(AppBootstrap.getConfig().isDebug());
        assertEquals(app.getPackageName(), AppBootstrap.getConfig().getAppId());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultHandler);

        AdManager before = AdManager.getInstance();
        // Moves the clock past the delayed setup step, after which the instance read above must
        // have been replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotNull(AdManager.getInstance());
        assertNotSame(before, AdManager.getInstance());
        assertNotNull(RouterManager.getInstance().getAppProvider());
    }

    @Test
    public void debugFollowsTheDebugFlagNotAutoTrack() {
        SdkConfig config = new SdkConfig.Builder().debug(true).autoTrack(false).build();
        assertTrue(config.isDebug());
        assertTrue(DebugUtil.isDebug());

        // The result is not kept, yet building it still changes the global debug flag.
        new SdkConfig.Builder().debug(false).autoTrack(true).build();
        assertFalse(DebugUtil.isDebug());
    }
}

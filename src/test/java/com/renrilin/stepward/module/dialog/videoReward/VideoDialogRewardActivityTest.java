/*
 * Runs VideoDialogRewardActivity against the shared test backend, which is started once for the
 * class. The page is opened through its ARouter route with an int extra of 1. The backend's coin
 * count is read before and after, so a claim shows up as a change on the server and not just in
 * the view. One test expects the award text and a credit of 300 once the page finishes by itself.
 * The other expects a finish with no credit while the backend is stopped, and a finish from the
 * close button.
 */
package com.renrilin.stepward.module.dialog.videoReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.book.step.StringDecoder;
import com.renrilin.stepward.R;
import com.renrilin.stepward.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class VideoDialogRewardActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Only the first call in the process creates the server and sets the base property; later
        // classes reuse the same instance.
        TestBackend.start();
    }

    /**
     * Opens the page through its route with the hidden-key extras (all 1: task 1). No user info:
     * with it, the balance line's Color.parseColor of a hidden string ("") throws.
     */
    private static ActivityController<VideoDialogRewardActivity> open() {
        UserInfoManager.setUserInfo(null);
        Activity host = Robolectric.setupActivity(Activity.class);
        ARouter.getInstance().build("/main/Dialog/VideoDialogPage").withInt(StringDecoder.decode(""), 1).navigation(host);
        return Robolectric.buildActivity(VideoDialogRewardActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void showsTheAwardThenClaimsItOnceTheAdHasLoaded() throws Exception {
        // Read before the page opens, since the claim can reach the server at any point after
        // setup.
        int coins = TestBackend.server.getCoins();
        VideoDialogRewardActivity page = open().setup().get();
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_award_coin)).getText().toString());
        // Finishing is the sign that the claim was answered; await pumps the main looper, where
        // the background answer is posted.
        TestBackend.await(page::isFinishing);
        // The credit is checked on the server and not taken from the view: the page shows "1"
        // while the server is expected to add 300.
        assertEquals(coins + 300, TestBackend.server.getCoins());
    }

    @Test
    public void aFailedClaimOrTheCloseButtonFinishesThePage() throws Exception {
        // With the server down the claim request fails, yet the page must still finish, and the
        // server's count stays where it was.
        TestBackend.stop();
        try {
            int coins = TestBackend.server.getCoins();
            VideoDialogRewardActivity page = open().setup().get();
            TestBackend.await(page::isFinishing);
            assertEquals(coins, TestBackend.server.getCoins());
        } finally {
            // Restarted in finally, on the same port, so the close-button part and later test
            // classes get a working server even if an assertion above fails.
            TestBackend.restart();
        }

        // created only: the ads' "loaded" reports are still queued, so nothing else finishes it
        VideoDialogRewardActivity page = open().create().get();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }
}

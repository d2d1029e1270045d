/*
 * Drives WheelTipDialogActivity the way the app reaches it: an ARouter navigation from a plain
 * host activity, whose recorded start intent is then used to build and set up the dialog under
 * Robolectric. One test expects the button to add one SDK event carrying the tip source and to
 * finish the page. The other expects back presses and back key events to leave the page open, and
 * the close view to finish it without adding an event.
 */
package com.renrilin.stepward.module.dialog.newUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.book.step.StringDecoder;
import com.renrilin.stepward.R;
import com.xm.ark.adcore.core.SdkEventEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelTipDialogActivityTest {

    /**
     * The host's shadow records the navigation intent instead of starting the target. Building the
     * dialog from that intent is what carries the routed string extra into tipSource.
     */
    private static WheelTipDialogActivity openThroughRoute(String tipSource) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/main/Dialog/WheelTipDialogActivity")
                .withString(StringDecoder.decode(""), tipSource).navigation(host);
        return Robolectric.buildActivity(WheelTipDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void buttonSendsTheTipEventWithItsSourceAndCloses() throws Exception {
        WheelTipDialogActivity dialog = openThroughRoute("wheel");
        assertEquals("wheel", dialog.tipSource);
        // The baseline is taken right before the click, so the check counts only the event this
        // click adds, whatever earlier tests left in the shared list.
        int sent = SdkEventEntry.getEvents().size();

        dialog.findViewById(R.id.iv_wheel_tip_btn).performClick();

        assertEquals(sent + 1, SdkEventEntry.getEvents().size());
        // The new event sits at index sent, the first slot past the baseline; it is parsed as JSON
        // and the source is read from a nested object.
        JSONObject event = new JSONObject(SdkEventEntry.getEvents().get(sent));
        assertEquals("wheel", event.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode("")));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void backLeavesItOpenAndCloseFinishesWithoutSending() {
        WheelTipDialogActivity dialog = openThroughRoute("wheel");
        int sent = SdkEventEntry.getEvents().size();
        // Covers both back paths, the onBackPressed call and a down/up key pair, before checking
        // that neither finished the page.
        dialog.onBackPressed();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.iv_wheel_tip_close).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(sent, SdkEventEntry.getEvents().size());
    }
}

/*
 * Shows a full-screen tip dialog that the user can leave only through its two image buttons,
 * because both back-key paths are swallowed. The confirm button sends an SDK event carrying the
 * routed tipSource, records a click and finishes. The close button only records a click and
 * finishes. Each handler calls the Sensors auto-track helper last, after finish has been
 * requested.
 */
package com.renrilin.stepward.module.dialog.newUser;

import android.view.KeyEvent;

import com.renrilin.stepward.R;
import com.renrilin.stepward.base.activity.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.book.step.StringDecoder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xm.ark.adcore.core.SdkEventEntry;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NavigationHelper;

@Route(path = "/main/Dialog/WheelTipDialogActivity")
public class WheelTipDialogActivity extends BaseActivity {

    @Autowired
    String tipSource;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handling that
        // would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wheel_tip_dialog;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Left empty so a back press cannot dismiss the dialog either.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_wheel_tip_btn).setOnClickListener(v -> {
            // The event is sent before finish so it can still use the activity's application
            // context.
            sendTipEvent(tipSource);
            NavigationHelper.trackClick(StringDecoder.decode(""), StringDecoder.decode(""));
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.iv_wheel_tip_close).setOnClickListener(v -> {
            NavigationHelper.trackClick(StringDecoder.decode(""), StringDecoder.decode(""));
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Builds an outer JSON object with one fixed pair and a nested object holding tipSource, then
     * passes the outer object's string form to SdkEventEntry.sendEvent. A JSONException is only
     * printed, so the click handler still goes on to record the click and finish.
     */
    private void sendTipEvent(String tipSource) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject taskPage = new JSONObject();
            taskPage.put(StringDecoder.decode(""), tipSource);
            jsonObject.put(StringDecoder.decode(""), taskPage);

            SdkEventEntry.sendEvent(getApplicationContext(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

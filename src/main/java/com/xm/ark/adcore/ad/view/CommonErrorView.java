/*
 * An error page built in code: a vertical, centred column with a load-failed message and a retry
 * button. The view does no retrying itself; callers attach the action through
 * setRefrshBtClickListner.
 */
package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.ark.R;

/**
 * 加载失败页，带一个重试按钮。
 */
public class CommonErrorView extends LinearLayout {

    private final Button refreshButton;

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.page_load_failed);
        addView(message);
        refreshButton = new Button(context);
        refreshButton.setText(R.string.retry);
        addView(refreshButton);
    }

    /**
     * Replaces any earlier listener; passing null leaves the button with no action.
     */
    public void setRefrshBtClickListner(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}

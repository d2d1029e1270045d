/*
 * Alert dialog for the call show of one wallpaper. It shows the record's title and a fixed tip,
 * and its positive button posts a SettingEvent on the default EventBus, the same event the page's
 * call button posts, leaving the setting itself to the subscriber.
 */
package com.renrilin.wallpaper.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renrilin.wallpaper.R;
import com.renrilin.wallpaper.bean.WallPaperSourceBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.SettingEvent;

/**
 * Explains the call show for the wallpaper; its button asks to set it.
 */
public class CallSettingDialog extends DialogFragment {

    private final WallPaperSourceBean.RecordsBean data;

    public CallSettingDialog(WallPaperSourceBean.RecordsBean data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws when the fragment is not attached; onCreateDialog runs while it is
        // attached.
        return new AlertDialog.Builder(requireContext())
                .setTitle(data.getTitle())
                .setMessage(R.string.call_setting_tip)
                .setPositiveButton(R.string.wallpaper_call, (dialog, which) -> EventBus.getDefault().post(new SettingEvent()))
                .create();
    }
}

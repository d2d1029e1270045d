/*
 * Posts the withdraw-success notice on the app's one channel, creating that channel on the first
 * getChannelId call. The channelCreated flag lives in the singleton, so later calls skip creation
 * and just return the id.
 */
package com.renrilin.stepward.module.notify;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;
import com.renrilin.stepward.R;

/**
 * The app's notification channel and its notices.
 */
public final class NotificationHelper {

    public static final NotificationHelper INSTANCE = new NotificationHelper();

    private static final String CHANNEL_ID = "step_notice";
    private static final int WITHDRAW_NOTIFICATION_ID = 1;

    private boolean channelCreated;

    private NotificationHelper() {
    }

    /** Creates the channel the first time. */
    public String getChannelId() {
        // Channels exist only from Android O. Below it nothing is created, but the flag is still
        // set and the same id is returned for the builder.
        if (!channelCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    Utils.getApp().getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            Utils.getApp().getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        channelCreated = true;
        return CHANNEL_ID;
    }

    public void showWithdrawSuccess(Activity activity) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, getChannelId())
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText(activity.getString(R.string.withdraw_success))
                .setAutoCancel(true);
        // With a fixed notification id, a second success replaces the notice already shown instead
        // of adding another.
        NotificationManagerCompat.from(activity).notify(WITHDRAW_NOTIFICATION_ID, builder.build());
    }
}

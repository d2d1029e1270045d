/*
 * Pins a single home-screen shortcut with id "main" that opens the app's launch intent.
 * requestAddShortcut builds the shortcut and registers a one-shot receiver on the application
 * context. It then hands the launcher a PendingIntent that broadcasts back to this package once
 * the pin is accepted. The receiver calls onShortcutCreated on the requesting activity if that
 * activity is an IMainView and is not finishing.
 */
package com.renrilin.stepward.module.main.presenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.renrilin.stepward.R;
import com.renrilin.stepward.module.main.view.IMainView;

/**
 * Pins the app's home-screen shortcut; the launcher's confirmation reaches the
 * page's onShortcutCreated.
 */
public final class ShortCutManager {

    public static final ShortCutManager INSTANCE = new ShortCutManager();

    private static final String SHORTCUT_ID = "main";
    private static final String ACTION_CREATED = "com.renrilin.stepward.SHORTCUT_CREATED";

    private ShortCutManager() {
    }

    public boolean isShortcutAdded(Context context) {
        // Pinned shortcuts can be queried only from API 25, so older devices always report the
        // shortcut as not added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (SHORTCUT_ID.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Asks for the shortcut unless it is there. */
    public void checkShortcut(Activity activity) {
        requestAddShortcut(activity, false);
    }

    /**
     * @param force ask even when the shortcut is there
     */
    public void requestAddShortcut(Activity activity, boolean force) {
        // This groups as (!force && added) || unsupported: an unsupported launcher returns even
        // with force, while force skips only the already-added check.
        if (!force && isShortcutAdded(activity) || !ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            return;
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, SHORTCUT_ID)
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.drawable.ic_app))
                .setIntent(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()))
                .build();
        // Each request registers a new receiver, which unregisters itself when its first broadcast
        // arrives.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                if (activity instanceof IMainView && !activity.isFinishing()) {
                    ((IMainView) activity).onShortcutCreated();
                }
            }
        };
        // From Android 13 a runtime receiver must declare whether it is exported. A not-exported
        // receiver still gets this broadcast, because the PendingIntent belongs to this app and is
        // sent with its identity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_CREATED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_CREATED));
        }
        // setPackage keeps the broadcast inside this app. FLAG_IMMUTABLE supplies the explicit
        // mutability that PendingIntents need when targeting Android 12 and up.
        Intent created = new Intent(ACTION_CREATED).setPackage(activity.getPackageName());
        PendingIntent callback = PendingIntent.getBroadcast(activity, 0, created, PendingIntent.FLAG_IMMUTABLE);
        ShortcutManagerCompat.requestPinShortcut(activity, info, callback.getIntentSender());
    }

    public void handleShortcutCreated(Activity activity) {
        Toast.makeText(activity, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows download progress as an ongoing status-bar notification on channel "2" and removes it
 * again. initChannel must run first to obtain the NotificationManager and, on Android O and later,
 * create the low-importance channel; before that, showProgress and cancel hit a null manager,
 * their catch blocks swallow the error, and nothing appears.
 */
package com.tencent.firevideo.modules.update.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;

public class UpdateNotification {

    /**
     * Resolved once, when the class is loaded.
     */
    private static final String CHANNEL_NAME = StringUtils2.getResString(R.string.hc);
    private NotificationManager notificationManager = null;

    public void initChannel(Context context) {
        if (context == null) {
            return;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("2",
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.enableVibration(false);
            AppUtils2.createChannelSafely(notificationManager, channel);
        }
    }

    public void showProgress(int iconId, int titleId, int progress) {
        try {
            // The title is the resource string, a space and the percentage, so progress 45 appends
            // " 45%"; the bar is determinate out of 100.
            String title = MiscUtils.getStringSafe(titleId) + " " + progress + "%";
            Notification notification =
                    new NotificationCompat.Builder(FireApplication.getInstance(), "2")
                            .setSmallIcon(iconId)
                            .setContentTitle(title)
                            .setTicker(title)
                            .setWhen(System.currentTimeMillis()).setProgress(100, progress, false).build();
            notification.contentIntent = null;
            // The assignment replaces every flag the builder set, leaving only the ongoing flag,
            // so the user cannot swipe the notification away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // Fixed id 1100, so each call replaces the previous progress notification and cancel
            // removes it.
            notificationManager.notify(1100, notification);
        } catch (Throwable e) {
            // ignore
        }
    }

    public void cancel() {
        try {
            notificationManager.cancel(1100);
        } catch (Exception e) {
            // ignore
        }
    }
}

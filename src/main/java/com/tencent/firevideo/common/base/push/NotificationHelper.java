package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 系统通知开关的查询与设置页跳转
 */
public class NotificationHelper {

    /** code: 1 notifications on, 0 off, -1 unknown (the check failed). */
    public static class NotificationState {
        public final int code;
        public final String message;

        NotificationState(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static NotificationState checkNotificationState(Context context) {
        try {
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            return new NotificationState(enabled ? 1 : 0, enabled ? "enabled" : "disabled");
        } catch (Throwable e) {
            return new NotificationState(-1, e.toString());
        }
    }

    /**
     * Opens the app's notification settings, or its details page where that screen is missing.
     */
    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("NotificationHelper", e);
            if (Build.VERSION.SDK_INT >= 26) {
                Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                details.setFlags(intent.getFlags());
                try {
                    context.startActivity(details);
                } catch (Exception e2) {
                    LogUtils.logErrorThrowable("NotificationHelper", e2);
                }
            }
        }
    }
}

package com.tencent.firevideo.common.base.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.push.bean.MsgEntity;
import com.tencent.firevideo.common.global.open.FireOpenActivity;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;

import java.util.List;

/**
 * 把后台推送的消息显示成系统通知。点击通知经 FireOpenActivity 打开消息的跳转地址，
 * 删除通知时 MessageReceiver 收到广播并回收 notifyId（见 PushConfig 的 notify id 记录）。
 */
public class PushNotifier {
    private static final String TAG = "PushNotifier";
    static final String CHANNEL_ID = "push";
    static final String EXTRA_NOTIFY_ID = "com.tencent.qqlivecore.pushmessage.notify_id";
    static final String EXTRA_MSG_TYPE = "com.tencent.qqlivecore.pushmessage.msgtype";
    static final String ACTION_DELETE = "com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE";

    /** Notification defaults (Notification.DEFAULT_SOUND | DEFAULT_VIBRATE | DEFAULT_LIGHTS bits). */
    private volatile int mode = Notification.DEFAULT_ALL;

    private static final class Holder {
        private static final PushNotifier INSTANCE = new PushNotifier();
    }

    public static PushNotifier getInstance() {
        return Holder.INSTANCE;
    }

    private PushNotifier() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Creates the notification channel the push notifications go to.
     */
    public void start() {
        if (Build.VERSION.SDK_INT >= 26) {
            Context context = FireApplication.getInstance();
            AppUtils2.createChannelSafely((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                    new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Returns the notify id used, or -1 when nothing was shown.
     */
    public int showNotification(MsgEntity msg) {
        if (msg == null || (TextUtils.isEmpty(msg.title) && TextUtils.isEmpty(msg.body))) {
            return -1;
        }
        Context context = FireApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return -1;
        }
        start();
        List<Integer> ids = PushConfig.getUsableNotifyId(msg.msgType);
        int notifyId = ids.isEmpty() ? 0 : ids.get(ids.size() - 1);

        Intent open = new Intent(context, FireOpenActivity.class);
        if (!TextUtils.isEmpty(msg.actionJump)) {
            open.setData(Uri.parse(msg.actionJump));
        }
        open.putExtra(EXTRA_NOTIFY_ID, notifyId);
        open.putExtra(EXTRA_MSG_TYPE, msg.msgType);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent delete = new Intent(context, MessageReceiver.class);
        delete.setAction(ACTION_DELETE);
        delete.putExtra("notifyId", notifyId);
        delete.putExtra("msgType", msg.msgType);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);

        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.body)
                .setAutoCancel(true)
                .setDefaults(mode)
                .setContentIntent(PendingIntent.getActivity(context, notifyId, open, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, delete, flags));
        if (msg.image != null) {
            builder.setLargeIcon(msg.image);
        }
        if (msg.badge > 0) {
            builder.setNumber(msg.badge);
        }
        try {
            manager.notify(notifyId, builder.build());
            PushConfig.setCurrentNotifyState(msg.msgType, ids);
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, e);
            return -1;
        }
        return notifyId;
    }

    public void onNotificationRemoved(int msgType, int notifyId) {
        if (notifyId >= 0) {
            PushConfig.deleteNotifyState(msgType, notifyId);
        }
    }
}

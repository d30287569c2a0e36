/*
 * On each alarm broadcast, while push is enabled, schedules the next alarm and starts PushService,
 * telling the service whether the timer action triggered it.
 */
package com.tencent.firevideo.common.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AlarmHelper;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;

/**
 * 唤醒推送服务接收器
 */
public class PushAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushConfig.isPushStateEnabled()) {
            LogUtils.logInfoFormat("PushService", "PushAlarmReceiver.onReceive()");
            // Rescheduled before the service starts, so the alarm chain continues; if starting the
            // service throws, the catch logs the error and calls cancelAlarm.
            AlarmHelper.scheduleAlarm(context);
            try {
                Intent serviceIntent = new Intent(context, PushService.class);
                // True only when the broadcast action is exactly alarm.push.timer.action; any
                // other trigger passes false.
                serviceIntent.putExtra("alarm.push.timer.action", "alarm.push.timer.action".equals(intent.getAction()));
                context.startService(serviceIntent);
            } catch (Exception error) {
                LogUtils.logInfoFormat("PushService", StackTraceUtils.getStackTraceString(error));
                AlarmHelper.cancelAlarm();
            }
        }
    }
}

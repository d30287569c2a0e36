/*
 * A broadcast receiver that does nothing unless PushConfig reports the push service as enabled.
 * When it is enabled, it re-arms the alarm through PushAlarmScheduler.start and then starts
 * PushService. If starting the service throws, the error is logged and the scheduler is stopped.
 */
package com.tencent.firevideo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;

public class PushAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushConfig.isPushServiceEnabled()) {
            Logger.log("PushService", "PushAlarmReceiver.onReceive()", new Object[0]);
            PushAlarmScheduler.start(context);
            try {
                Intent serviceIntent = new Intent(context, PushService.class);
                // The boolean extra is true only when the broadcast's action is the timer action;
                // any other action, including null, gives false.
                serviceIntent.putExtra("alarm.push.timer.action", "alarm.push.timer.action".equals(intent.getAction()));
                context.startService(serviceIntent);
            } catch (Exception e) {
                Logger.log("PushService", ExceptionUtils.getStackTraceString(e), new Object[0]);
                // A failed service start also cancels the alarm armed above, so the cycle ends
                // until something starts the scheduler again.
                PushAlarmScheduler.stop();
            }
        }
    }
}

package com.tencent.firevideo.common.utils.device;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.tencent.firevideo.common.base.push.PushAlarmReceiver;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 推送长连接的保活：定时闹钟唤起 PushAlarmReceiver，处理消息期间持有唤醒锁。
 */
public class AlarmHelper {

    private static final String TIMER_ACTION = "alarm.push.timer.action";
    private static final long ALARM_INTERVAL = 5 * 60 * 1000L;
    private static final long WAKE_TIMEOUT = 10 * 1000L;
    private static final long EXTENDED_WAKE_TIMEOUT = 30 * 1000L;

    private static PowerManager.WakeLock wakeLock;
    private static Context appContext;

    /** 短暂持有唤醒锁，release 或超时后释放 */
    public static synchronized void acquire(Context context) {
        acquireFor(context, WAKE_TIMEOUT);
    }

    /** 处理收到的推送时延长持有 */
    public static synchronized void acquireExtended(Context context) {
        acquireFor(context, EXTENDED_WAKE_TIMEOUT);
    }

    @SuppressLint("WakelockTimeout")
    private static void acquireFor(Context context, long timeout) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "firevideo:push");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(timeout);
    }

    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** 安排下一次闹钟 */
    public static synchronized void scheduleAlarm(Context context) {
        appContext = context.getApplicationContext();
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ALARM_INTERVAL, pendingIntent(appContext));
        }
    }

    /** 服务运行时重新计时 */
    public static synchronized void refresh() {
        scheduleAlarm(appContext != null ? appContext : FireApplication.getInstance());
    }

    public static synchronized void cancelAlarm() {
        if (appContext == null) {
            return;
        }
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent(appContext));
        }
    }

    private static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, PushAlarmReceiver.class).setAction(TIMER_ACTION);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

package com.tencent.firevideo.common.base.push;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.global.manager.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push alarm: the push service, started by the app at launch, sets a repeating alarm; its
 * firing wakes PushAlarmReceiver, which sets the next alarm and starts the service again as run by
 * the alarm. With push switched off, a firing does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmTest {

    private ServiceController<PushService> service;

    @After
    public void leave() {
        if (service != null) {
            service.destroy();
        }
        AppRunner.closeAll();
    }

    /** The next start of the push service, by the alarm or not, within the wait. */
    private static Intent nextStartOfPushService(Application app, boolean byAlarm, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (PushService.class.getName().equals(started.getComponent().getClassName())
                        && started.getBooleanExtra("alarm.push.timer.action", false) == byAlarm) {
                    return started;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static ShadowAlarmManager.ScheduledAlarm alarmFor(ShadowAlarmManager alarms, int type) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            if (alarm.type == type && PushAlarmReceiver.class.getName().equals(target.getComponent().getClassName())) {
                assertEquals("alarm.push.timer.action", target.getAction());
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void serviceSetsTheAlarmAndItsFiringStartsTheServiceAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.start(AppRunner.intentFor(null));
        Intent start = nextStartOfPushService(app, false, AppRunner.WAIT_LIMIT_MS);
        assertNotNull("the app did not start the push service", start);
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm repeating = alarmFor(alarms, AlarmManager.RTC_WAKEUP);
        assertNotNull("the service set no alarm", repeating);
        assertEquals(PushConfig.getInstance().getPushAlarmInterval(), repeating.interval);

        alarms.fireAlarm(repeating);
        assertNotNull("the alarm did not start the service", nextStartOfPushService(app, true, 0));
        // the receiver set the next wake-up before starting the service
        assertNotNull(alarmFor(alarms, AlarmManager.ELAPSED_REALTIME_WAKEUP));
    }

    @Test
    public void firingWithPushSwitchedOffDoesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.getDefaultPrefs().edit().putBoolean("push_state", false).apply();
        try {
            assertFalse(PushConfig.isPushStateEnabled());
            app.sendBroadcast(new Intent(app, PushAlarmReceiver.class).setAction("alarm.push.timer.action"));
            assertNull(nextStartOfPushService(app, true, 0));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
            assertNull(alarmFor(alarms, AlarmManager.ELAPSED_REALTIME_WAKEUP));
        } finally {
            // the switch is kept across tests of this process
            PrefsHelper.getDefaultPrefs().edit().putBoolean("push_state", true).apply();
        }
    }
}

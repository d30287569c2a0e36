/*
 * Keeps teenager-mode state in shared preferences and provides the checks other screens use to
 * limit playback. The enabled flag, password, last tips-dialog time, last allow time and
 * accumulated play time each have their own key. Only the played time is also cached in memory,
 * loaded once when the singleton is built. isRestricted combines the enabled flag, a night-hour
 * window and the time since recordAllowTime, while isTimeLimitReached compares the cached play
 * total with a minute limit.
 */
package com.tencent.firevideo.modules.teenager.mode;

import android.content.Context;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.modules.teenager.dialog.TeenagerLimitDialog;
import com.tencent.firevideo.modules.teenager.dialog.TeenagerTipsDialog;

public class TeenagerModeManager {
    private static final String KEY_DIALOG_LAST_SHOW_TIME = "teenager_dialog_last_show_time";
    private static final String KEY_MODE_ON = "teenager_mode_state";
    private static final String KEY_MODE_PWD = "teenager_mode_pwd";
    private static final String KEY_MODE_ALLOW_TIME = "teenager_mode_allow_time";
    private static final String KEY_MODE_PLAYED_TIME = "teenager_mode_played_time";
    /**
     * Hours that must pass after recordAllowTime before the night window restricts again.
     */
    private static final long DEFAULT_ALLOWED_HOURS = 8;
    // in minutes
    private final static long DEFAULT_PLAY_TIME_LIMIT = 40;
    /**
     * Running play total in milliseconds; it mirrors the stored value and is written back on each
     * change, so it survives a restart.
     */
    private long playedMillis;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation guarantees it is created once.
     */
    private static class InstanceHolder {
        public static final TeenagerModeManager INSTANCE = new TeenagerModeManager();
    }

    public static TeenagerModeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TeenagerModeManager() {
        playedMillis = PrefsHelper.getLong2(KEY_MODE_PLAYED_TIME, 0);
    }

    private boolean shouldShowDialog() {
        long lastShowTime = PrefsHelper.getLong2(KEY_DIALOG_LAST_SHOW_TIME, 0);
        // True only when the last recorded show fell on a different day from the current server
        // time and the mode is off.
        return !TimeUtils.isSameDay(TimeUtils.getServerTime(), lastShowTime) && !isModeEnabled();
    }

    /**
     * This does not record the show time; unless markDialogShown is called afterwards, the tips
     * appear on every call that day.
     */
    public void showDialogIfNeeded(Context context) {
        if (shouldShowDialog() && context != null) {
            TeenagerTipsDialog.showTips(context);
        }
    }

    public void markDialogShown() {
        PrefsHelper.putLong2(KEY_DIALOG_LAST_SHOW_TIME, TimeUtils.getServerTime());
    }

    public boolean isModeEnabled() {
        return PrefsHelper.getBoolean2(KEY_MODE_ON, false);
    }

    public void openPasswordPage(Context context) {
        TeenagerLimitDialog.showDialog(context, 0);
    }

    public void setModeEnabled(boolean enabled) {
        PrefsHelper.putBoolean2(KEY_MODE_ON, enabled);
    }

    public void setPassword(String s) {
        PrefsHelper.putString2(KEY_MODE_PWD, s);
    }

    public String getPassword() {
        return PrefsHelper.getString2(KEY_MODE_PWD, "");
    }

    public boolean isRestricted() {
        boolean modeEnabled = isModeEnabled();
        int hour;
        if (DebugConfig.isStrictDebugActive()) {
            hour = TimeUtils.getSystemHour();
        } else {
            hour = TimeUtils.getCurrentHour();
        }
        // night hours: 22:00 to 06:59
        boolean limitTime = hour >= 22 || hour <= 6;
        // Example: allow time recorded at 21:00 and a check at 06:30 the next day gives 9.5 hours,
        // over the 8-hour allowance, while hour 6 is in the window, so an enabled mode is
        // restricted.
        long allowedTime = PrefsHelper.getLong2(KEY_MODE_ALLOW_TIME, 0);
        long totalMillis = System.currentTimeMillis() - allowedTime;
        float totalSeconds = totalMillis / 1000.0f;
        float totalMinutes = totalSeconds / 60;
        float totalHours = totalMinutes / 60;
        boolean limitDuration = totalHours > DEFAULT_ALLOWED_HOURS;
        return modeEnabled && limitTime && limitDuration;
    }

    public void recordAllowTime() {
        PrefsHelper.putLong2(KEY_MODE_ALLOW_TIME, System.currentTimeMillis());
    }

    public void openPasswordVerify(Context context) {
        TeenagerLimitDialog.showDialog(context, 1);
    }

    public void openChannelPage(Context context) {
        ActionManager.jump("firevideo://v.qq.com/TeenagerModeChannel", context);
    }

    public void addPlayedTime(long time) {
        playedMillis += time;
        PrefsHelper.putLong2(KEY_MODE_PLAYED_TIME, playedMillis);
    }

    public void resetPlayedTime() {
        playedMillis = 0;
        PrefsHelper.putLong2(KEY_MODE_PLAYED_TIME, playedMillis);
    }

    public boolean isTimeLimitReached() {
        // Example: 2,460,000 ms is 2460 s, or 41 minutes, which is over the default 40, so an
        // enabled mode reports the limit reached; in strict debug the sample limit replaces 40.
        float totalSeconds = playedMillis / 1000.f;
        float totalMinutes = totalSeconds / 60;
        return isModeEnabled()
                && totalMinutes > (DebugConfig.isStrictDebugActive() ? DebugConfig.getSampleLimit() : DEFAULT_PLAY_TIME_LIMIT);
    }
}

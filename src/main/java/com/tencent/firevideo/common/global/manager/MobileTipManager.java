/*
 * Decides whether the mobile-network tip may show again, based on the time the user last hid it
 * and a next-month flag stored through PrefsHelper. hideTip and pending are in-memory flags that
 * callers set and read.
 */
package com.tencent.firevideo.common.global.manager;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.helper.TimeUtils;

public class MobileTipManager {

    private MobileTipManager() {
    }

    public static MobileTipManager getInstance() {
        return MobileTipManager.InstanceHolder.instance;
    }

    /**
     * 是否隐藏提示
     */
    private boolean hideTip = false;

    /**
     * 待提示
     */
    private boolean pending;

    private static class InstanceHolder {
        private static final MobileTipManager instance = new MobileTipManager();
    }

    /**
     * The tip shows once at least interval days have passed since the stored hide time. When the
     * next-month flag is set, TimeUtils.getMonthDiff must also report at least one month.
     */
    public boolean shouldShowTip() {
        long lastTime = PrefsHelper.getLong2("user_hide_mobile_tip", 0);
        boolean showNextMonth = PrefsHelper.getBoolean2("need_next_month_show", false);
        // Remote values below 1 become 1, so a configured 0 still waits a full day.
        int interval = Math.max(1, RemoteConfig.videoMobileTipInterval());
        long now = System.currentTimeMillis();
        float timeDiff = TimeUtils.millisToDays(now, lastTime);
        int monthDiff = TimeUtils.getMonthDiff(now, lastTime);
        boolean result = timeDiff >= interval;
        if (showNextMonth) {
            result = result && monthDiff >= 1;
        }
        return result;
    }

    /**
     * 设置隐藏提示
     *
     * @param hidden 是否隐藏提示
     */
    public void setHideTip(boolean hidden) {
        hideTip = hidden;
    }

    public boolean isHideTip() {
        return hideTip;
    }

    public void saveTipState(boolean hideTip, boolean showNextMonth) {
        // Passing false writes nothing and keeps the previous hide time and flag.
        if (hideTip) {
            PrefsHelper.putLong2("user_hide_mobile_tip", System.currentTimeMillis());
            PrefsHelper.putBoolean2("need_next_month_show", showNextMonth);
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }
}

/*
 * Radio-group listener with no state: each checked change goes first to the static
 * DebugSettingsFragment.onDebugModeChanged, then to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.RadioGroup;

final class RadioSecondCheckedListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * One shared instance; the private constructor prevents others, and sharing works because the
     * listener holds nothing.
     */
    static final RadioGroup.OnCheckedChangeListener INSTANCE = new RadioSecondCheckedListener();

    private RadioSecondCheckedListener() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DebugSettingsFragment.onDebugModeChanged(group, checkedId);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(group, checkedId);
    }

}

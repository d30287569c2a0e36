/*
 * Radio-group listener with no state: each checked change goes first to the static
 * DebugSettingsFragment.onFilterSwitchChanged, then to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.RadioGroup;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * One shared instance; the private constructor prevents others, and sharing works because the
     * listener holds nothing.
     */
    static final RadioGroup.OnCheckedChangeListener INSTANCE = new RadioCheckedListener();

    private RadioCheckedListener() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DebugSettingsFragment.onFilterSwitchChanged(group, checkedId);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(group, checkedId);
    }

}

/*
 * Radio-group listener that passes each checked change to
 * DebugSettingsFragment.onLaunchFlagChanged, then reports the same change to VideoReportAgent. One
 * shared stateless instance is exposed.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.RadioGroup;

final class CheckedHandlerC implements RadioGroup.OnCheckedChangeListener {
    static final RadioGroup.OnCheckedChangeListener instance = new CheckedHandlerC();

    private CheckedHandlerC() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DebugSettingsFragment.onLaunchFlagChanged(group, checkedId);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(group, checkedId);

    }
}

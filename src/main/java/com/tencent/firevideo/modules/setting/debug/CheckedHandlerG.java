/*
 * Radio-group listener that passes each checked change to
 * DebugSettingsFragment.onPluginGroupChanged, then reports the same change to VideoReportAgent.
 * One shared stateless instance is exposed.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.RadioGroup;

final class CheckedHandlerG implements RadioGroup.OnCheckedChangeListener {
    static final RadioGroup.OnCheckedChangeListener instance = new CheckedHandlerG();

    private CheckedHandlerG() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DebugSettingsFragment.onPluginGroupChanged(group, checkedId);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(group, checkedId);

    }
}

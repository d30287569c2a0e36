/*
 * Radio-group listener that keeps one label and passes it, with each checked change, to
 * DebugSettingsFragment.onLowPhoneChanged, then reports the change to VideoReportAgent. A new
 * instance is needed for each label.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.RadioGroup;
import android.widget.TextView;

final class CheckedHandlerWithLabel implements RadioGroup.OnCheckedChangeListener {
    private final TextView label;

    CheckedHandlerWithLabel(TextView label) {
        this.label = label;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DebugSettingsFragment.onLowPhoneChanged(label, group, checkedId);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(group, checkedId);

    }
}

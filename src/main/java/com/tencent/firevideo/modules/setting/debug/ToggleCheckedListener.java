/*
 * Switch listener with no state: each change goes first to the static
 * DebugSettingsFragment.onSharpShowChanged, then to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.widget.CompoundButton;

final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * One shared instance; the private constructor prevents others, and sharing works because the
     * listener holds nothing.
     */
    static final CompoundButton.OnCheckedChangeListener INSTANCE = new ToggleCheckedListener();

    private ToggleCheckedListener() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugSettingsFragment.onSharpShowChanged(buttonView, isChecked);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onCheckedChanged(buttonView, isChecked);
    }

}

/*
 * Click listener tied to one DebugSettingsFragment: it passes the clicked view to
 * showInterventionConfig first, then reports the click to VideoReportAgent, in that order.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class InterventionConfigClickListener implements View.OnClickListener {

    private final DebugSettingsFragment fragment;

    InterventionConfigClickListener(DebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInterventionConfig(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Click listener tied to one DebugSettingsFragment: it passes the clicked view to
 * fetchRecommendInfo first, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class RecommendInfoClickListener implements View.OnClickListener {

    private final DebugSettingsFragment fragment;

    RecommendInfoClickListener(DebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchRecommendInfo(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

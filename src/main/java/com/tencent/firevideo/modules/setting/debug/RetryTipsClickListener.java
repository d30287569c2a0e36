/*
 * Click listener for SettingFragment's tips view: it calls onTipsClick to restart loading, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class RetryTipsClickListener implements View.OnClickListener {

    private final SettingFragment fragment;

    RetryTipsClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onTipsClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Forwards a change of the remind check box to the tips view's onRemindChecked with the button and
 * its new state, then reports that same change to VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.widget.CompoundButton;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NetworkTipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PlayerNetworkTipsView tipsView;

    NetworkTipsCheckListener(PlayerNetworkTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        tipsView.onRemindChecked(buttonView, isChecked);
        VideoReportAgent.getInstance().onCheckedChanged(buttonView, isChecked);
    }
}

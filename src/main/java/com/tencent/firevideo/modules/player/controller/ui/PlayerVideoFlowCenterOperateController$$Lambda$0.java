/*
 * Click listener that passes a view click to CenterOperateController.onCenterClick and then
 * reports the same view to the VideoReportAgent singleton. The report comes after the handler.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

final /* synthetic */ class PlayerVideoFlowCenterOperateController$$Lambda$0 implements View.OnClickListener {
    private final CenterOperateController arg$1;

    PlayerVideoFlowCenterOperateController$$Lambda$0(CenterOperateController centerOperateController) {
        this.arg$1 = centerOperateController;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onCenterClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}

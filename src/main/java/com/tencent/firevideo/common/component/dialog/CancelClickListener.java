package com.tencent.firevideo.common.component.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CancelClickListener implements View.OnClickListener {
    private final BottomListDialog dialog;

    CancelClickListener(BottomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog dismisses itself before the view is passed to VideoReportAgent.onViewClicked.
        dialog.onCancelClicked(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

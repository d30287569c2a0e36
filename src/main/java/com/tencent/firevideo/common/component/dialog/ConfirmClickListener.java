package com.tencent.firevideo.common.component.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ConfirmClickListener implements View.OnClickListener {
    private final BottomListDialog dialog;

    ConfirmClickListener(BottomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog runs its callbacks and dismisses before the view reaches VideoReportAgent.onViewClicked.
        dialog.onConfirmClicked(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

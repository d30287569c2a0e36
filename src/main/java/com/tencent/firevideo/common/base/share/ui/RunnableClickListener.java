/*
 * Click handler that runs a stored action through SharePreviewContainer.invokeRunnable with the
 * clicked view, then reports the click to the video report agent.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RunnableClickListener implements View.OnClickListener {

    private final Runnable action;

    RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        SharePreviewContainer.invokeRunnable(action, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

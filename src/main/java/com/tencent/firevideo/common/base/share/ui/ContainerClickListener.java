/*
 * Click handler for the share preview container: it passes each click to the container's retry
 * handling first, then reports the click to the video report agent.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ContainerClickListener implements View.OnClickListener {

    private final SharePreviewContainer container;

    ContainerClickListener(SharePreviewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.onRetryClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

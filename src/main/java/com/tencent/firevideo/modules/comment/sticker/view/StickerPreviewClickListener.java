/*
 * Forwards each click to the container's handleClick first, then reports the same view click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class StickerPreviewClickListener implements View.OnClickListener {
    private final StickerPreviewContainer container;

    StickerPreviewClickListener(StickerPreviewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.handleClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

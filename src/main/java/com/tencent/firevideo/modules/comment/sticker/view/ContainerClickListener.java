/*
 * Relays clicks from attachment image views to the owning CommentStickerContainer's handleClick,
 * then reports the click to the video report agent.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.view.View;

final class ContainerClickListener implements View.OnClickListener {

    private final CommentStickerContainer container;

    ContainerClickListener(CommentStickerContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.handleClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Forwards a click on the panel's progress button to StickerPackPanel.handleClick, which starts
 * the download, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class StickerPackProgressClickListener implements View.OnClickListener {
    private final StickerPackPanel panel;

    StickerPackProgressClickListener(StickerPackPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.handleClick(view);
        //上报点击事件
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

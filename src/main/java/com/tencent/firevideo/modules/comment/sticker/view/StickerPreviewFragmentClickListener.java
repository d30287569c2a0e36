/*
 * Forwards each root-view click to the fragment's handleBackPressed, then reports the click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class StickerPreviewFragmentClickListener implements View.OnClickListener {
    private final StickerPreviewFragment fragment;

    StickerPreviewFragmentClickListener(StickerPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPressed(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

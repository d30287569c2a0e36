package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Opens the pendant's action with the pendant view's context, then reports the tapped view.
 */
final class GifPendantClickListener implements View.OnClickListener {
    private final PendantItem item;
    private final View targetView;

    GifPendantClickListener(PendantItem item, View targetView) {
        this.item = item;
        this.targetView = targetView;
    }

    @Override
    public void onClick(View v) {
        GifPendantAnimator.openAction(item, targetView, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Click listener for one image pendant: it runs the pendant's action through
 * ImagePendantAnimator.openAction, using the stored ImageView for context, then reports the click
 * to VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ImagePendantClickListener implements View.OnClickListener {
    private final PendantItem item;
    private final ImageView imageView;

    ImagePendantClickListener(PendantItem item, ImageView view) {
        this.item = item;
        this.imageView = view;
    }

    @Override
    public void onClick(View v) {
        ImagePendantAnimator.openAction(item, imageView, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * A click listener for one pendant view that keeps the pendant item and its view. On a click it
 * calls VideoRichPagHelper.onPendantClick, which runs the item's action, and then reports the
 * click to the video report agent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

final class PendantClickListener implements View.OnClickListener{

    private final PendantItem pendantItem;
    private final TxPAGView pagView;

    PendantClickListener(PendantItem item, TxPAGView pagView) {
        pendantItem = item;
        this.pagView = pagView;
    }

    @Override
    public void onClick(View v) {
        VideoRichPagHelper.onPendantClick(pendantItem, pagView, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

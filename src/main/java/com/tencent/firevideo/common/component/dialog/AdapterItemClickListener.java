/*
 * Click listener for one row of BottomListDialog's item list. ItemAdapter.bindItem creates one on
 * every bind. On click it hands the holder, item and clicked view to ItemAdapter.onItemClick, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.common.component.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class AdapterItemClickListener implements View.OnClickListener {
    private final BottomListDialog.ItemAdapter adapter;
    private final BottomListDialog.ItemViewHolder holder;
    private final ListDialogFragment.ListItem item;

    AdapterItemClickListener(BottomListDialog.ItemAdapter adapter, BottomListDialog.ItemViewHolder holder,
            ListDialogFragment.ListItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter logic runs first, so in single-select mode the dialog is already dismissed
        // when the click is reported.
        adapter.onItemClick(holder, item, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

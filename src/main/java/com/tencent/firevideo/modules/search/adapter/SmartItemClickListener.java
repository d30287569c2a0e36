/*
 * Click handler for one suggestion row. It holds the adapter and the item bound at that time,
 * hands the click to the adapter, then tells the video report agent about the clicked view.
 */
package com.tencent.firevideo.modules.search.adapter;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.SearchSmartItem;

final class SmartItemClickListener implements View.OnClickListener {

    private final SearchSmartAdapter adapter;
    private final SearchSmartItem item;

    SmartItemClickListener(SearchSmartAdapter adapter, SearchSmartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(item, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

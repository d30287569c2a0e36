/*
 * Click listener for one series entry: it passes its module info and the clicked view to the
 * adapter's onItemClick, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class SeriesEntryClickListener implements View.OnClickListener {
    private final PlayerSeriesPopupEntryView.SeriesAdapter adapter;
    private final YooTabModuleInfo moduleInfo;

    SeriesEntryClickListener(PlayerSeriesPopupEntryView.SeriesAdapter adapter, YooTabModuleInfo moduleInfo) {
        this.adapter = adapter;
        this.moduleInfo = moduleInfo;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onItemClick(moduleInfo, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

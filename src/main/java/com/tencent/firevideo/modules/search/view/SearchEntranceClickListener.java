package com.tencent.firevideo.modules.search.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Hands the click to the entrance view first, then passes the same view to VideoReportAgent.onViewClicked.
 */
final class SearchEntranceClickListener implements View.OnClickListener {

    private final SearchEntranceView entranceView;

    SearchEntranceClickListener(SearchEntranceView entranceView) {
        this.entranceView = entranceView;
    }

    @Override
    public void onClick(View v) {
        entranceView.onSearchClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

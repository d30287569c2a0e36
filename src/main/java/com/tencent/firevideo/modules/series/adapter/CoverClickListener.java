/*
 * Click handler for one cover item. It holds the item view, its board and the owning
 * DetailCoverAdapter, passes each click to the adapter's onCoverClick, then reports the click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.series.adapter;

import android.view.View;

import com.tencent.firevideo.modules.series.view.DetailCoverItemView;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CoverClickListener implements View.OnClickListener {
    private final DetailCoverItemView view;
    private final TelevisionBoard board;
    private final DetailCoverAdapter adapter;

    CoverClickListener(DetailCoverAdapter adapter, DetailCoverItemView view, TelevisionBoard board) {
        this.adapter = adapter;
        this.view = view;
        this.board = board;
    }

    /**
     * Selection and callbacks run before the click is reported.
     */
    @Override
    public void onClick(View v) {
        adapter.onCoverClick(view, board, v);
        VideoReportAgent.getInstance()
                .onViewClicked(v);
    }
}

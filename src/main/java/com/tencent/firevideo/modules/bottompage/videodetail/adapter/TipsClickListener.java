/*
 * Forwards a click on a tips row to the adapter, together with that row's CommonTipsView, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.adapter;

import android.view.View;

import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TipsClickListener implements View.OnClickListener {
    private final VideoDetailBaseAdapter<?> adapter;
    private final CommonTipsView tipsView;
    TipsClickListener(VideoDetailBaseAdapter<?> adapter, CommonTipsView tipsView) {
        this.adapter = adapter;
        this.tipsView = tipsView;
    }
    @Override
    public void onClick(View v) {
        adapter.onTipsClick(tipsView, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Wraps the listener given to TrackBottomCommonTipsView.setOnClickListener. Each tap goes to the
 * view's handleClick, which decides whether to forward it, and is then reported to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TipsClickListener implements View.OnClickListener {

    private final TrackBottomCommonTipsView tipsView;
    private final View.OnClickListener listener;

    TipsClickListener(TrackBottomCommonTipsView tipsView, View.OnClickListener l) {
        this.tipsView = tipsView;
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        tipsView.handleClick(listener, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

}

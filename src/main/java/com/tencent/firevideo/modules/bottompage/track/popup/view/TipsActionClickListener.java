/*
 * Holds the action bar data and position captured when TrackBottomTipsView binds. A tap on the
 * action area calls back onActionClick with them and is then reported to VideoReportAgent.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TipsActionClickListener implements View.OnClickListener {

    private final TrackBottomTipsView tipsView;
    private final ActionBarInfo actionInfo;
    private final int position;

    TipsActionClickListener(TrackBottomTipsView tipsView, ActionBarInfo actionInfo, int position) {
        this.tipsView = tipsView;
        this.actionInfo = actionInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        tipsView.onActionClick(actionInfo, position, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

}

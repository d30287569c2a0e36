/*
 * Routes a click on the action-bar subtitle area to the owning title bar, passing the
 * ActionBarInfo bound at creation, and then reports the click.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ActionBarClickListener implements View.OnClickListener {
    private final TrackBottomTitleBarView titleBar;
    private final ActionBarInfo actionBarInfo;

    ActionBarClickListener(TrackBottomTitleBarView titleBar, ActionBarInfo actionBarInfo) {
        this.titleBar = titleBar;
        this.actionBarInfo = actionBarInfo;
    }

    @Override
    public void onClick(View v) {
        // The title bar's action runs before the click report is sent.
        titleBar.onActionBarClicked(actionBarInfo, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

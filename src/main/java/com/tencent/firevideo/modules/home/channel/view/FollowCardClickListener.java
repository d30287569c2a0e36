/*
 * Click listener that holds a recommended-user card and the view showing it, and sends each click
 * to the view's head-click handler before reporting it to the video report agent.
 */
package com.tencent.firevideo.modules.home.channel.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.AttentRcmdCard;

final class FollowCardClickListener implements View.OnClickListener {
    private final AttentRcmdUserInfoView userInfoView;
    private final AttentRcmdCard data;

    FollowCardClickListener(AttentRcmdUserInfoView userInfoView, AttentRcmdCard data) {
        this.userInfoView = userInfoView;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        userInfoView.onHeadClick(data, v);

        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

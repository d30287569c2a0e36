/*
 * Click handler for the fragment's tips view: it first lets UserVideoFragment reload the list
 * through onEmptyViewClick, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class UserVideoClickListener implements View.OnClickListener {

    private final UserVideoFragment fragment;

    UserVideoClickListener(UserVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onEmptyViewClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

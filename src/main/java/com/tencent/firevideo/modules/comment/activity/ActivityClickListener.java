/*
 * Forwards a click on the tips view to the activity's retry handler first, then reports the same
 * view click to the video report agent.
 */
package com.tencent.firevideo.modules.comment.activity;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ActivityClickListener implements View.OnClickListener {

    private final AddFriendsActivity activity;

    ActivityClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetryClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

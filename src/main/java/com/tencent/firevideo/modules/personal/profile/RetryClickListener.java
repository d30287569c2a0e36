/*
 * Forwards each click to the owning UserListFragment's onRetryClick, then reports the same clicked
 * view to the video-report agent once the retry has started.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final UserListFragment owner;

    RetryClickListener(UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetryClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}

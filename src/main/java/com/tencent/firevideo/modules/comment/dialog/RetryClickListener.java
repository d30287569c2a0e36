/*
 * Click listener for the tips view that reloads data through the owner's onRetryClick, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RetryClickListener implements View.OnClickListener {

    private final BaseCommentFragment fragmentOwner;

    RetryClickListener(BaseCommentFragment owner) {
        this.fragmentOwner = owner;
    }

    @Override
    public void onClick(View v) {
        fragmentOwner.onRetryClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

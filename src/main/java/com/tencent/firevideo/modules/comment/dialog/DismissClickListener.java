/*
 * Click listener that removes its owning CommentListFragment from the parent fragment, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class DismissClickListener implements View.OnClickListener {
    private final CommentListFragment owner;

    DismissClickListener(CommentListFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.dismissParent(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

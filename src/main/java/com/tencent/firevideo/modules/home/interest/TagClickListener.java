/*
 * Click handler for one tag item. It keeps the adapter, position, tag and view holder captured at
 * bind time and forwards them, with the clicked view, to the adapter's onItemClick.
 */
package com.tencent.firevideo.modules.home.interest;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTag;

final class TagClickListener implements View.OnClickListener {
    private final UserInterestTagView.TagAdapter handler;
    private final int position;
    private final UserInterestTag tag;
    private final UserInterestTagView.TagViewHolder callback;

    TagClickListener(UserInterestTagView.TagAdapter handler, int position,
                     UserInterestTag tag,
                     UserInterestTagView.TagViewHolder callback) {
        this.handler = handler;
        this.position = position;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        handler.onItemClick(position, tag, callback, v);
        // The report agent is told about the click only after the adapter has handled it.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

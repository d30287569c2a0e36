/*
 * Forwards a click on the message detail tips view to the fragment's retry, then reports the same
 * click to the video report agent.
 */
package com.tencent.firevideo.modules.chat.message;

import android.view.View;

final class MessageDetailClickListener implements View.OnClickListener {
    private final MessageDetailFragment fragment;

    MessageDetailClickListener(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRetryClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

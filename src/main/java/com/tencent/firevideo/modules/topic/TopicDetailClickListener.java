/*
 * Click handler for the tips view: each click first asks the fragment to retry loading, then
 * passes the same view to the report agent as a click.
 */
package com.tencent.firevideo.modules.topic;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TopicDetailClickListener implements View.OnClickListener {
    private final TopicDetailFragment fragment;

    TopicDetailClickListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onTipsRetry(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

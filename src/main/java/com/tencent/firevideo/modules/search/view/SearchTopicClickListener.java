package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Forwards the click, with the stored context, to the topic item, then passes the clicked view to
 * VideoReportAgent.onViewClicked.
 */
final class SearchTopicClickListener implements View.OnClickListener {

    private final SearchTopicItemView topicView;
    private final Context context;

    SearchTopicClickListener(SearchTopicItemView topicView, Context context) {
        this.topicView = topicView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        topicView.onItemClick(context, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

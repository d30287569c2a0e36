/*
 * Click handler bound to one FlexTagTextView and one TopicTag. On each click it first forwards the
 * tag and the clicked view to onTagClick, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.topic.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TopicTagClickListener implements View.OnClickListener {

    private final FlexTagTextView tagView;
    private final TopicTag topicTag;

    TopicTagClickListener(FlexTagTextView tagView, TopicTag topicTag) {
        this.tagView = tagView;
        this.topicTag = topicTag;
    }

    @Override
    public void onClick(View v) {
        tagView.onTagClick(topicTag, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

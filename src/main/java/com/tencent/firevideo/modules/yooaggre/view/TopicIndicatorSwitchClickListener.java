/*
 * A stateless listener with one shared instance. A click passes the view to
 * TopicIndicator.reportTopicClick, then reports the same view to VideoReportAgent.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.view.View;

final class TopicIndicatorSwitchClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new TopicIndicatorSwitchClickListener();

    private TopicIndicatorSwitchClickListener() {
    }

    @Override
    public void onClick(final View v) {
        TopicIndicator.reportTopicClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

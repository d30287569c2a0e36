/*
 * A stateless listener exposed through its single instance. Clicks go to
 * TopicIndicator.reportTopicClick and afterwards to VideoReportAgent, both with the clicked view.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.view.View;

final class TopicIndicatorTabClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new TopicIndicatorTabClickListener();

    private TopicIndicatorTabClickListener() {
    }

    @Override
    public void onClick(final View v) {
        TopicIndicator.reportTopicClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

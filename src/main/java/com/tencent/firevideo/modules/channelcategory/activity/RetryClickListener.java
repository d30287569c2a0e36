/*
 * Forwards a tips-view click to the activity's retry handler first, then reports that click to
 * VideoReportAgent.
 */
package com.tencent.firevideo.modules.channelcategory.activity;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RetryClickListener implements View.OnClickListener {

    private final AllChannelCategoryActivity activity;

    RetryClickListener(AllChannelCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onRetryClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

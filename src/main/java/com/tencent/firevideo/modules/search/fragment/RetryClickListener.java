/*
 * Click listener for the tips view of a search tab page. It forwards each click to the fragment's
 * retry handler first, then reports the click to the video report agent.
 */
package com.tencent.firevideo.modules.search.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RetryClickListener implements View.OnClickListener {

    private final SearchTabFragment fragment;

    RetryClickListener(SearchTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRetryClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

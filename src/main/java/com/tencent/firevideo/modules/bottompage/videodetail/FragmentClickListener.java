/*
 * Forwards a click to the fragment's onRetryClicked and then hands the same view to
 * VideoReportAgent for click reporting.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class FragmentClickListener implements View.OnClickListener {
    private final VideoDetailFragment fragment;
    FragmentClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.onRetryClicked(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

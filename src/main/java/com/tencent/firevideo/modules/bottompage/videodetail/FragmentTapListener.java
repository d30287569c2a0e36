/*
 * Forwards a click to the fragment's onRetryAction and then passes the same view to
 * VideoReportAgent for click reporting.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class FragmentTapListener implements View.OnClickListener {
    private final VideoDetailFragment fragment;
    FragmentTapListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.onRetryAction(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

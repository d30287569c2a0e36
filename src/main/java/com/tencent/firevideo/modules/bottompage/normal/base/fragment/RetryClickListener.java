/*
 * Forwards clicks on the tips view to the fragment's retry handler, then reports the click to the
 * video report agent; the fragment reference is fixed at construction.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RetryClickListener implements View.OnClickListener {

    private final BaseVideoBottomPageFragment fragment;

    RetryClickListener(BaseVideoBottomPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRetryClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

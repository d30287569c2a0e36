package com.tencent.firevideo.common.component.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Sends taps on the settings text to the fragment first, then passes the view to VideoReportAgent.
 */
final class GoSetClickListener implements View.OnClickListener {
    private final NoPermissionFragment fragment;

    GoSetClickListener(NoPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onGoSetClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

package com.tencent.firevideo.common.component.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Sends close taps to the fragment first, then passes the clicked view to VideoReportAgent.
 */
final class CloseClickListener implements View.OnClickListener {
    private final NoPermissionFragment fragment;

    CloseClickListener(NoPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onCloseClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

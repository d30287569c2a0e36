/*
 * Stateless click handler that hands the clicked view to SharePreviewContainer.ignoreView and then
 * reports the click to the video report agent.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PreviewClickListener implements View.OnClickListener {

    /**
     * One shared instance is enough because the listener holds no state; the private constructor
     * keeps callers using it.
     */
    final static View.OnClickListener instance = new PreviewClickListener();

    private PreviewClickListener() {
    }

    @Override
    public void onClick(View v) {
        SharePreviewContainer.ignoreView(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

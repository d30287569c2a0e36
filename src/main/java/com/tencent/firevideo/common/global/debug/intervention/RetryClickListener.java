/*
 * Click listener for the tips view: it asks its fragment to reload through retry, then reports the
 * click to the view-report agent.
 */
package com.tencent.firevideo.common.global.debug.intervention;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RetryClickListener implements View.OnClickListener {

    private final InterventionConfigFragment fragment;

    RetryClickListener(InterventionConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retry(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

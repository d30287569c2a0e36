/*
 * Click handler that calls the activity's SIGBUS handler and then reports the click to
 * VideoReportAgent, which runs only if that handler returns.
 */
package com.tencent.firevideo.test;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class SigBusCrashListener implements View.OnClickListener {
    private final TestCrashActivity activity;

    SigBusCrashListener(TestCrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSigBusClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

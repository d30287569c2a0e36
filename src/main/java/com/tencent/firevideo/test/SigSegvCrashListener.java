/*
 * Click handler that forwards the click to the activity's SIGSEGV handler, then reports it to
 * VideoReportAgent; the report is reached only when that handler returns.
 */
package com.tencent.firevideo.test;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class SigSegvCrashListener implements View.OnClickListener {
    private final TestCrashActivity activity;

    SigSegvCrashListener(TestCrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSigSegvClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

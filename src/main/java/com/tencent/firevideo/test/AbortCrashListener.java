/*
 * Click handler that passes the click to the activity's abort handler and then reports it to
 * VideoReportAgent; the report runs only if that handler returns.
 */
package com.tencent.firevideo.test;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class AbortCrashListener implements View.OnClickListener {
    private final TestCrashActivity activity;

    AbortCrashListener(TestCrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onAbortClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

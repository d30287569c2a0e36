/*
 * Click handler that runs the activity's null-pointer handler and then reports the click to
 * VideoReportAgent; that report is reached only if the handler returns normally.
 */
package com.tencent.firevideo.test;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NullPointerCrashListener implements View.OnClickListener {
    private final TestCrashActivity activity;

    NullPointerCrashListener(TestCrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNullPointerClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

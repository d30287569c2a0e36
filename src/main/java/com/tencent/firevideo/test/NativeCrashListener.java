/*
 * Stateless click handler shared as the single INSTANCE; it calls the activity's static
 * native-crash handler, then reports the click to VideoReportAgent if that call returns.
 */
package com.tencent.firevideo.test;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NativeCrashListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new NativeCrashListener();

    private NativeCrashListener() {}

    @Override
    public void onClick(View view) {
        TestCrashActivity.onNativeCrashClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

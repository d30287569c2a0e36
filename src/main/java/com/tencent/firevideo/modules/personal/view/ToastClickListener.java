/*
 * Click listener set on the name field once setNameData locks it. Each click shows a toast through
 * UserNameModifyView.showToast, where primaryText wins unless it is empty and fallbackText is used
 * otherwise. The click is then reported.
 */
package com.tencent.firevideo.modules.personal.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ToastClickListener implements View.OnClickListener {
    private final String primaryText;
    private final String fallbackText;

    ToastClickListener(String primaryText, String fallbackText) {
        this.primaryText = primaryText;
        this.fallbackText = fallbackText;
    }

    @Override
    public void onClick(final View v) {
        UserNameModifyView.showToast(this.primaryText, this.fallbackText, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

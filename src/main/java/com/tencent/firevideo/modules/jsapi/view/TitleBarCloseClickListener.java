/*
 * Click listener for the title bar's close text: it calls onCloseClick, which raises the
 * listener's onCloseClick, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TitleBarCloseClickListener implements View.OnClickListener {

    private final H5TitleBar titleBar;

    TitleBarCloseClickListener(H5TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        titleBar.onCloseClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

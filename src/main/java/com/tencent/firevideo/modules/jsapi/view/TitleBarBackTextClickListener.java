/*
 * Click listener for the title bar's back text: it calls onBackTextClick, which raises
 * onBackClick, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TitleBarBackTextClickListener implements View.OnClickListener {

    private final H5TitleBar titleBar;

    TitleBarBackTextClickListener(H5TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        titleBar.onBackTextClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Routes a click on the teenager home page's quit bar to the fragment's onQuitClick, then reports
 * the same view to the click-report agent.
 */
package com.tencent.firevideo.modules.teenager.page;

import android.view.View;

final class QuitClickListener implements View.OnClickListener {
    private final TeenagerModeFragment fragment;

    QuitClickListener(TeenagerModeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        fragment.onQuitClick(view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}

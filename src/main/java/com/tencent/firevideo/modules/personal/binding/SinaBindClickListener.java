/*
 * On click, starts the SinaBindHelper bind flow and then reports the view to VideoReportAgent,
 * without going through ClickDispatcher.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.view.View;

final class SinaBindClickListener implements View.OnClickListener {

    private final SinaBindHelper helper;

    SinaBindClickListener(SinaBindHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.startBind(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}

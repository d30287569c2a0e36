/*
 * On click, opens the SinaBindHelper unbind dialog and then reports the view to VideoReportAgent;
 * the unbind itself waits for the dialog choice.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.view.View;

final class SinaUnbindClickListener implements View.OnClickListener {

    private final SinaBindHelper helper;

    SinaUnbindClickListener(SinaBindHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.showUnbindDialog(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}

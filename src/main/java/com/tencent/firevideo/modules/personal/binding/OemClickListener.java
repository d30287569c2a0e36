/*
 * Click handler for the unbound state: has the owning helper start a Sina binding attempt, then
 * reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class OemClickListener implements View.OnClickListener {

    private final SinaBindHelper2 owner;

    OemClickListener(SinaBindHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startBind(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

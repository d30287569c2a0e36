/*
 * Click handler for the bound state: has the owning helper show the dialog that leads to the
 * linked Weibo profile, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class BindClickListener implements View.OnClickListener {
    private final SinaBindHelper2 owner;

    BindClickListener(SinaBindHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showOpenWeiboDialog(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

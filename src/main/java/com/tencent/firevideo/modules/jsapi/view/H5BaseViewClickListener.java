/*
 * Forwards each click on the tips and loading view to the owning H5BaseView first, then reports
 * the same click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class H5BaseViewClickListener implements View.OnClickListener {

    private final H5BaseView owner;

    H5BaseViewClickListener(H5BaseView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onTipsAndLoadingClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

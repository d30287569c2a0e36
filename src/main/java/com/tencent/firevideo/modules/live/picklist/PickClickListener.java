/*
 * Forwards a click on the pick button to PickListFragment.onPickClick, which picks the header
 * actor, then reports the same click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.live.picklist;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PickClickListener implements View.OnClickListener {

    private final PickListFragment fragment;

    PickClickListener(PickListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onPickClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

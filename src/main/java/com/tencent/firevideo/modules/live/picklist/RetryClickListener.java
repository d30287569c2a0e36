/*
 * Forwards a click on the tips view to PickListFragment.onRetryClick, which shows loading and
 * reloads the list, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.live.picklist;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RetryClickListener implements View.OnClickListener {

    private final PickListFragment fragment;

    RetryClickListener(PickListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        fragment.onRetryClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}

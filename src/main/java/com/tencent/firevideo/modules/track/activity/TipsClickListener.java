/*
 * Sends clicks on the pick list's tips view to the activity's retry handler, then reports each
 * click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.track.activity;

import android.view.View;

final class TipsClickListener implements View.OnClickListener {

    private final YooMyPickListActivity activity;

    TipsClickListener(YooMyPickListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetryClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

}

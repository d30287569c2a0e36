/*
 * Forwards a tap on the tips view to the activity's retry handler, then reports the click to the
 * video report agent.
 */
package com.tencent.firevideo.modules.personal.activity;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RelationshipClickListener implements View.OnClickListener {
    private final RelationshipActivity activity;

    RelationshipClickListener(RelationshipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetryClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Tips-view click handler: it first asks the fragment to retry loading, then passes the same view
 * to the video report agent as a click.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class RcmdRelationClickListener implements View.OnClickListener{
    private final RcmdRelationFragment fragment;

    RcmdRelationClickListener(RcmdRelationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        fragment.onRetryClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
    
}

/*
 * Adapts a MyPickActorItem to View.OnClickListener so it can be set as a click handler on views.
 */
package com.tencent.firevideo.modules.track.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Forwards each click to the held item's onActorClick, then calls VideoReportAgent.getInstance().onViewClicked(v).
 */
final class PickActorClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one listener serves every view it is attached to.
     */
    private final MyPickActorItem pickItem;

    PickActorClickListener(MyPickActorItem pickItem) {
        this.pickItem = pickItem;
    }

    @Override
    public void onClick(View v) {
        pickItem.onActorClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

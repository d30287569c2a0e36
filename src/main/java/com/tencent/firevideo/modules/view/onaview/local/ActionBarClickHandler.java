/*
 * Action-bar click listener for a ManualPlayTelevisionView that ends at the same owner method as
 * MoreClickHandler, so both views trigger one behaviour in the owner.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

/**
 * Routes clicks through ClickDispatcher, whose handleClick passes the view to
 * owner.onMoreClick.
 */
final class ActionBarClickHandler implements HandledClickListener {
    private final ManualPlayTelevisionView owner;

    ActionBarClickHandler(ManualPlayTelevisionView owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        owner.onMoreClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        // Each click is also reported to VideoReportAgent, after dispatch returns.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

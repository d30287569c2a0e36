/*
 * Forwards a click on the entry view's share icon. onClick hands itself and the view to
 * ClickDispatcher.dispatch as a HandledClickListener, handleClick calls the entry view's
 * onShareClick, and each click is reported to VideoReportAgent.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class LiveBarrageEntryClickHandler implements HandledClickListener {

    private final LiveBarrageEntryView entryView;

    LiveBarrageEntryClickHandler(LiveBarrageEntryView view) {
        entryView = view;
    }

    @Override
    public void handleClick(View v) {
        entryView.onShareClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Forwards clicks on a preset barrage item. onClick hands itself and the view to
 * ClickDispatcher.dispatch as a HandledClickListener, handleClick calls the item's onItemClick,
 * and each click is reported to VideoReportAgent.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class LivePresetBarrageClickHandler implements HandledClickListener {
    
    private final LivePresetBarrageItemView itemView;

    LivePresetBarrageClickHandler(LivePresetBarrageItemView view) {
        itemView = view;
    }

    @Override
    public void handleClick(View v) {
        itemView.onItemClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

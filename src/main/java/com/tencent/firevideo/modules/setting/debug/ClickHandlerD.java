/*
 * onClick hands this handler and the view to ClickDispatcher.dispatch, then reports the click to
 * VideoReportAgent. handleClick passes the view to the owner's openPluginManager.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class ClickHandlerD implements HandledClickListener {
    private final DebugSettingsFragment owner;

    ClickHandlerD(DebugSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View view) {
        owner.openPluginManager(view);

    }

    @Override
    public void onClick(View v) {
        // Whether and when handleClick runs is decided inside ClickDispatcher, not here.
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}

/*
 * Click listener for one definition option: it hands that definition and the clicked view to the
 * adapter's notifyCallback, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class DefinitionClickListener implements View.OnClickListener {
    private final PlayerLwDefinitionSelectPanelView.DefinitionAdapter adapter;
    private final VideoDefinition definition;

    DefinitionClickListener(PlayerLwDefinitionSelectPanelView.DefinitionAdapter adapter, VideoDefinition definition) {
        this.adapter = adapter;
        this.definition = definition;
    }

    @Override
    public void onClick(View v) {
        // The adapter is notified first; the click report follows only once notifyCallback
        // returns, and is skipped if that call throws.
        this.adapter.notifyCallback(definition, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}

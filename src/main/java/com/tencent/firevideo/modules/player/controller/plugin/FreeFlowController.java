/*
 * Shows the carrier free-flow tip through FreeFlowManager each time a PlayEvent arrives. It keeps
 * no state, and its lifecycle hooks are empty.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 流量免封控制
 */
public class FreeFlowController extends PlayerController {


    public FreeFlowController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onReset() {

    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        // Runs on every PlayEvent with no check here, so any limit on how often the tip appears
        // rests with FreeFlowManager.
        FreeFlowManager.getInstance().showFreeFlowTip();
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }
}

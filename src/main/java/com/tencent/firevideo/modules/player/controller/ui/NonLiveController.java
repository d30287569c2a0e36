/*
 * Allows the free-flow view for any non-live video, and for live video only when the current UI
 * type is FireLive.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;

public class NonLiveController extends FreeFlowViewController {

    public NonLiveController(IFirePlayerInfo IFirePlayerInfo, @IdRes int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected boolean shouldShowFreeFlow() {
        return !getPlayerInfo().isLive() || isCurrentUIType(UIType.FireLive);
    }
}

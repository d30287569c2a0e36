/*
 * Shows the bound view in portrait and sets it GONE in landscape, which also frees its layout
 * space. Only OrientationChangeEvent drives this. All the lifecycle hooks are empty, so across
 * focus changes and resets the view keeps the visibility set by the last orientation event.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 翻转的控制器
 */

public class PlayerOrientationController extends ViewBoundController<View> {

    public PlayerOrientationController(IFirePlayerInfo playerInfo, @IdRes int controllerId) {
        super(playerInfo, controllerId);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onViewBound() {

    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent orientationChangeEvent) {
        if (orientationChangeEvent.isHorizontalScreen()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }
}

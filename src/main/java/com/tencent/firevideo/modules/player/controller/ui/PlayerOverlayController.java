package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;

/**
 * The overlay above the player content: shown once the video info is ready, hidden on reset.
 */
public class PlayerOverlayController extends ViewBoundController<View> {

    public PlayerOverlayController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onVideoInfoReady() {
        if (getView() != null) {
            AppUiUtils.setVisible(getView(), true);
        }
    }

    @Override
    protected void onReset() {
        if (getView() != null) {
            AppUiUtils.setVisible(getView(), false);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }
}

package com.tencent.firevideo.modules.player.controller.plugin;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.qqlive.utils.AppNetworkUtils;

/**
 * Shows its view over the player while there is no network, checked when the video info is ready
 * and whenever the player takes focus; a reset hides it.
 */
public class NetworkViewController extends ViewBoundController<View> {

    public NetworkViewController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    private void refreshNetworkView() {
        if (getView() != null) {
            AppUiUtils.setVisible(getView(), !AppNetworkUtils.isNetworkActive());
        }
    }

    @Override
    protected void onViewBound() {
        refreshNetworkView();
    }

    @Override
    protected void onVideoInfoReady() {
        refreshNetworkView();
    }

    @Override
    protected void onFocus() {
        refreshNetworkView();
    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onReset() {
        if (getView() != null) {
            AppUiUtils.setVisible(getView(), false);
        }
    }
}

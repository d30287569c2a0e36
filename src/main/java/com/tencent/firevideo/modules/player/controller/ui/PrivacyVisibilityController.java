/*
 * Shows or hides a privacy-status view for the current video. onVideoInfoReady sets it from the
 * video's privacyType and auditStatus. While focused, the controller is registered on the app
 * EventBus, and a VideoShareInfo change for this video toggles the view by its enabled flag.
 * Registration is paired with onFocus and onUnFocus, so share events reach it only between those
 * two calls.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.common.base.share.model.VideoShareInfo;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频状态
 */

public class PrivacyVisibilityController extends ViewBoundController<View> {

    public PrivacyVisibilityController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    @Subscribe
    public void onSharePrivacyChangeEvent(VideoShareInfo videoShareInfo) {
        // Ignores null info, an empty id, or an id not equal to the current video info's title, so
        // only matching changes toggle the view.
        if (videoShareInfo == null || MiscUtils.isEmpty((CharSequence) videoShareInfo.getVideoId())
                || !videoShareInfo.getVideoId().equals(getVideoInfo().getTitle())) {
            return;
        }

        if (videoShareInfo.getEnabled()) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onVideoInfoReady() {
        PlayerExtra playerExtra = getVideoInfo().getExtra();
        int privacyType = playerExtra.privacyType;
        int auditStatus = playerExtra.auditStatus;
        // Visible when privacyType is non-zero and auditStatus is not 5; for example privacyType 1
        // with auditStatus 5, or privacyType 0 with any status, hides it.
        if (privacyType != 0 && auditStatus != 5) {
            getView().setVisibility(View.VISIBLE);
        } else if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReset() {
        getView().setVisibility(View.GONE);
    }

    @Override
    protected void onFocus() {
        EventBus.register(this);
    }

    @Override
    protected void onUnFocus() {
        EventBus.unregister(this);
    }
}

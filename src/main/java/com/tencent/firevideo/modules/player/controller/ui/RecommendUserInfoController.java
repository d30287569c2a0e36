/*
 * Fills the recommended-user view with the video's recommendation card once video info is ready,
 * and sets the view's position field to 0 when it is bound. The other lifecycle hooks do nothing.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.modules.home.channel.view.AttentRcmdUserInfoView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;

public class RecommendUserInfoController extends ViewBoundController<AttentRcmdUserInfoView>{

    public RecommendUserInfoController(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onVideoInfoReady() {
        getView().setData(getVideoInfo().getRcmdCard());
    }

    @Override
    protected void onViewBound() {
        getView().position = 0;
    }
}

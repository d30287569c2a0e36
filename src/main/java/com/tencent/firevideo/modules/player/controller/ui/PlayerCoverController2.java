/*
 * Loads the cover image into a TransitionImageView. On every reset it shows the cover again, after
 * the base class has done its own reset work.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.TransitionImageView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;

/**
 * Cover view
 */
public class PlayerCoverController2 extends PlayerCoverController<TransitionImageView> {

    public PlayerCoverController2(IFirePlayerInfo playerInfo,
                                  @IdRes int coverViewId) {
        super(playerInfo, coverViewId);
    }

    @Override
    protected void loadCover(String cover) {
        getView().loadImage(cover);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Runs after super.onReset so the cover is visible once the base reset finishes.
        showCover();
    }
}

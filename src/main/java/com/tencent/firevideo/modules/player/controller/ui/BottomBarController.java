/*
 * Keeps the video's bottom bar on the shared cover behaviour and, on every reset, runs the
 * parent's reset and then shows the cover again.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;

/**
 * 视频底部bar控制器
 */
public class BottomBarController extends PlayerCoverController3 {

    public BottomBarController(IFirePlayerInfo IFirePlayerInfo, int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected void onReset() {
        super.onReset();
        showCover();
    }
}

/*
 * Controller bound to a view id and layout that reacts to nothing. Its four lifecycle hooks are
 * empty, so it carries only what the ViewGroupController constructor sets up from the player info,
 * id and layout.
 */
package com.tencent.firevideo.modules.player.controller.extra;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewGroupController;

public class NoOpController extends ViewGroupController {
    public NoOpController(IFirePlayerInfo playerInfo, @IdRes int idRes, @LayoutRes int layoutId) {
        super(playerInfo, idRes, layoutId);
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}

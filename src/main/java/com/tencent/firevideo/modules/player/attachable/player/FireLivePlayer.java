/*
 * Live player variant for the FireLive UI type. It keeps YooLivePlayer's live status, room info
 * and report root handling, but uses compact controllers, the root layout the base attachable
 * player inflates, and a fixed play mode.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.CompactControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;

public class FireLivePlayer extends YooLivePlayer {

    public FireLivePlayer(PlayerLayoutConfig config, VideoPlayerHost playerHost, Context context,
            String vid) {
        super(config, playerHost, context, vid);
    }

    @Override
    public UIType getPlayerType() {
        return UIType.FireLive;
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new CompactControllerFactory();
    }

    @Override
    protected View createRootView(Context context, ViewGroup container) {
        // Uses the same layout as AbstractAttachablePlayer, not YooLivePlayer's own.
        return inflateRootView(context, container, R.layout.gx);
    }

    @Override
    public int getPlayMode() {
        // Always 0, whatever play mode the base holds.
        return 0;
    }
}

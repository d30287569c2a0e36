/*
 * Attachable player for the Ins UI type that adds only the default controller factory; all other
 * behaviour comes from AbstractAttachablePlayer.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.DefaultControllerFactory;

public class InsPlayer extends AbstractAttachablePlayer {

    /**
     * Package-private, so it can only be built inside this package, as AttachablePlayerFactory
     * does.
     */
    InsPlayer(PlayerLayoutConfig config,
              VideoPlayerHost host,
              Context context,
              String vid) {
        super(context, host, config, vid);
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new DefaultControllerFactory();
    }

    @Override
    public UIType getPlayerType() {
        return UIType.Ins;
    }
}

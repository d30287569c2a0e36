/*
 * Attachable player for the Television UI type with the minimal controller set;
 * ManualPlayTelevisionPlayer builds on it and replaces both the controllers and the layout steps.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.MinimalControllerFactory;

public class TelevisionPlayer extends AbstractAttachablePlayer {


    TelevisionPlayer(PlayerLayoutConfig config,
                     VideoPlayerHost host,
                     Context context, String vid) {
        super(context, host, config, vid);
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new MinimalControllerFactory();
    }

    @Override
    public UIType getPlayerType() {
        return UIType.Television;
    }

}

/*
 * Manual-play television player that keeps all layout, cover and release behaviour of
 * ManualPlayTelevisionPlayer but swaps in CompactControllerFactory2 as its controller set and
 * reports its own UI type.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.CompactControllerFactory2;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;

/**
 * 青少年模式的播放
 */
public class TeenagerManualPlayTelevisionPlayer extends ManualPlayTelevisionPlayer {
    TeenagerManualPlayTelevisionPlayer(PlayerLayoutConfig configData, VideoPlayerHost host, Context context, String vid) {
        super(configData, host, context, vid);
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        // Replaces the parent's ListControllerFactory.
        return new CompactControllerFactory2();
    }

    @Override
    public UIType getPlayerType() {
        return UIType.TeenagerManualPlayTelevision;
    }
}

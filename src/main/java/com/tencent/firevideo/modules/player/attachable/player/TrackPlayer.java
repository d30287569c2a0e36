/*
 * Attachable player for the Track UI type that differs from the base only in using
 * SimpleControllerFactory2 for its controllers.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.SimpleControllerFactory2;

public class TrackPlayer extends AbstractAttachablePlayer {

    /**
     * Package-private constructor; AttachablePlayerFactory creates it for UIType.Track.
     */
    TrackPlayer(PlayerLayoutConfig config, VideoPlayerHost host, Context context, String vid) {
        super(context, host, config, vid);
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new SimpleControllerFactory2();
    }

    @Override
    public UIType getPlayerType() {
        return UIType.Track;
    }

}

/*
 * Manual-play television player for the VideoUnlockTelevision UI type. It keeps the parent's
 * aspect-ratio layout, blurred cover and switchable release, and uses
 * CompactPlayerControllerFactory for its controllers.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.CompactPlayerControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;

public class VideoUnlockTelevisionPlayer extends ManualPlayTelevisionPlayer {
    VideoUnlockTelevisionPlayer(PlayerLayoutConfig config,
                                VideoPlayerHost host,
                                Context context,
                                String vid) {
        super(config, host, context, vid);
    }

    @Override
    public UIType getPlayerType() {
        return UIType.VideoUnlockTelevision;
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new CompactPlayerControllerFactory();
    }
}

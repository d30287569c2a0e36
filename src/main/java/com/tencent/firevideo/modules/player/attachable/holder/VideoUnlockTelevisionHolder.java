/*
 * Variant of ManualPlayTelevisionWrapper that differs only in reporting the VideoUnlockTelevision
 * UI type, which the base constructor passes to the player factory.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

/**
 * 点击观看视频解锁类型
 */
public class VideoUnlockTelevisionHolder extends ManualPlayTelevisionWrapper {

    /**
     * Package-private; PlayerHolderFactory creates it for UIType.VideoUnlockTelevision.
     */
    VideoUnlockTelevisionHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder,
                                PlayerConfig playerConfig, Context context, String key) {
        super(videoPlayerHost, viewFinder, playerConfig, context, key);
    }

    @Override
    public UIType createUiType() {

        return UIType.VideoUnlockTelevision;
    }


}

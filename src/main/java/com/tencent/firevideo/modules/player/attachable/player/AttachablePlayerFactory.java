/*
 * Static entry point that maps a UI type to a concrete attachable player and passes the host,
 * config, context and vid unchanged to that player's constructor.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;

public class AttachablePlayerFactory {

    /**
     * Eight types are mapped. Each mapped constructor takes config, host, context, vid, an order
     * that differs from the creator's parameter order.
     */
    private static AttachablePlayerCreator playerFactory = (type, playerHost, configData, context, vid) -> {
        // A null type throws NullPointerException from the enum switch.
        switch (type) {
            case Television:
                return new TelevisionPlayer(configData, playerHost, context, vid);
            case ManualPlayTelevision:
                return new ManualPlayTelevisionPlayer(configData, playerHost, context, vid);
            case Ins:
                return new InsPlayer(configData, playerHost, context, vid);
            case AttentRecommend:
                return new AttentRecommendPlayer(configData, playerHost, context, vid);
            case YooLive:
                return new YooLivePlayer(configData, playerHost, context, vid);
            case Track:
                return new TrackPlayer(configData, playerHost, context, vid);
            case TeenagerManualPlayTelevision:
                return new TeenagerManualPlayTelevisionPlayer(configData, playerHost, context, vid);
            case VideoUnlockTelevision:
                return new VideoUnlockTelevisionPlayer(configData, playerHost, context, vid);
            default:
                // Any other type, FireLive included, gives null, so the caller receives null
                // rather than a player.
                return null;
        }
    };

    public static AttachablePlayer createPlayer(UIType type, VideoPlayerHost playerHost,
                                                PlayerLayoutConfig configData,
                                                Context context, String vid) {
        return playerFactory.create(type, playerHost, configData, context, vid);
    }
}

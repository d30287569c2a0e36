/*
 * Maps a UIType to the holder subclass that plays it and passes the same host, view finder,
 * config, context and key to each constructor. Several of those constructors are package-private,
 * so code outside this package gets those holders here.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class PlayerHolderFactory {
    public static BasePlayerHolder create(VideoPlayerHost videoPlayerHost, UIType type, PlayerViewFinder viewFinder,
                                          PlayerConfig playerConfig, Context context, String key) {
        // A null type makes this enum switch throw NullPointerException.
        switch (type) {
            case Ins:
                return new InsHolder(videoPlayerHost, viewFinder, playerConfig, context, key);

            case Television:
                return new TelevisionHolder(videoPlayerHost, viewFinder, playerConfig, context, key);

            case ManualPlayTelevision:
                return new ManualPlayTelevisionWrapper(videoPlayerHost, viewFinder, playerConfig, context, key);

            case AttentRecommend:
                return new AttentRecommendHolder(videoPlayerHost, viewFinder, playerConfig, context, key);

            case YooLive:
                return new YooLiveHolder(videoPlayerHost, viewFinder, playerConfig, context, key);
            case Track:
                return new TrackHolder(videoPlayerHost, viewFinder, playerConfig, context, key);
            case TeenagerManualPlayTelevision:
                return new TeenagerManualPlayTelevisionHolder(videoPlayerHost, viewFinder, playerConfig, context, key);
            case VideoUnlockTelevision:
                return new VideoUnlockTelevisionHolder(videoPlayerHost, viewFinder, playerConfig, context, key);
            // Any other UIType yields null, so callers must check the result before use.
            default:
                return null;
        }
    }

}

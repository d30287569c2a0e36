/*
 * Variant of ManualPlayTelevisionWrapper for the TeenagerManualPlayTelevision UI type. Its only
 * added behaviour is that finishing a loop also reports the holder as recycled.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class TeenagerManualPlayTelevisionHolder extends ManualPlayTelevisionWrapper {

    TeenagerManualPlayTelevisionHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder,
                                       PlayerConfig playerConfig, Context context, String key) {
        super(videoPlayerHost, viewFinder, playerConfig, context, key);
    }

    @Override
    public UIType createUiType() {

        // The base constructor calls this, so the player factory builds a player for this type.
        return UIType.TeenagerManualPlayTelevision;
    }


    @Override
    public void onOneLoopComplete(VideoPlayer videoPlayer) {
        // The parent's loop handling runs first, before the recycle notice.
        super.onOneLoopComplete(videoPlayer);
        // Every finished loop is followed at once by a recycle notification, so the holder
        // listener's onHolderRecycled runs after each loop.
        onPlayerRecycle();

    }

}

/*
 * Holder for the YooLive UI type that adds nothing to the base behaviour. Unlike InsHolder and
 * TrackHolder it sets no corner radius and listens for no progress updates; it uses only the
 * config's layout part.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class YooLiveHolder extends BasePlayerHolder {

    public YooLiveHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder,
                         PlayerConfig playerConfig, Context context, String key) {
        super(videoPlayerHost, viewFinder, playerConfig.getLayoutConfig(), context, key);
    }

    @Override
    public UIType createUiType() {
        return UIType.YooLive;
    }
}

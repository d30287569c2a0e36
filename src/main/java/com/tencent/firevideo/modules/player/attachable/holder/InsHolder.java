/*
 * Holder for the Ins UI type that only adds a corner radius to the player built by the base
 * constructor. The int cast truncates the config's radius, so 8.7 becomes 8.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class InsHolder extends BasePlayerHolder {

    /**
     * Package-private; PlayerHolderFactory creates it for UIType.Ins.
     */
    InsHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder, PlayerConfig playerConfig, Context context, String key) {
        super(videoPlayerHost, viewFinder, playerConfig.getLayoutConfig(), context, key);
        player.setCornerRadius((int) playerConfig.getCornerRadius());
    }

    @Override
    public UIType createUiType() {
        return UIType.Ins;
    }

}

/*
 * Attachable player for the AttentRecommend UI type that uses the simple controller set and fills
 * its player view with a fixed color resource.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.SimpleControllerFactory;

public class AttentRecommendPlayer extends AbstractAttachablePlayer {


    public AttentRecommendPlayer(PlayerLayoutConfig config,
                          VideoPlayerHost host,
                          Context context,
                          String vid) {
        super(context, host, config, vid);
        // Runs after the base constructor, so playerView already exists when the background is
        // set.
        playerView.setBackgroundColor(ColorUtils2.getColor(R.color.n));
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        // This controller set replaces the base choice only for this type.
        return new SimpleControllerFactory();
    }

    @Override
    public UIType getPlayerType() {
        return UIType.AttentRecommend;
    }

}

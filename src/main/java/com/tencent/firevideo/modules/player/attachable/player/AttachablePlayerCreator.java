/*
 * Strategy that builds an attachable player for a UI type; AttachablePlayerFactory holds one such
 * lambda and sends every createPlayer call through it.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;

public interface AttachablePlayerCreator {

    AttachablePlayer create(UIType type, VideoPlayerHost playerHost, PlayerLayoutConfig configData, Context context, String vid);

}

package com.tencent.firevideo.modules.player.attachable.player;

import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.PlayableCheck;
import com.tencent.firevideo.modules.player.attachable.PlayerTouchEventDispatcher;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerEventListener;

/**
 * Video player whose view can be attached to different parents and bound to new content.
 */
public interface AttachablePlayer extends VideoPlayer<PlayerEventListener> {

    void setCornerRadius(int cornerRadius);

    /**
     * Separate radii for the top and bottom corners.
     */
    void setCornerRadii(int topRadius, int bottomRadius);

    void setAttachListener(PlayableCheck attachListener);

    /**
     * Binds new content to an existing player, with the loop setting and whether its host has
     * the video prepared already.
     */
    void attachPlayer(PlayerInfo playerInfo, boolean isLoop, boolean muted);

    PlayerTouchEventDispatcher getAttachHelper();
}

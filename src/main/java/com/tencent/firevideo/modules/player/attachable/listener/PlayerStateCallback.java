package com.tencent.firevideo.modules.player.attachable.listener;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;

/**
 * Callback for player info, state and full-screen changes; isLocked reports the current lock state.
 */
public interface PlayerStateCallback {
    void onInfoUpdated(IFirePlayerInfo iFirePlayerInfo);

    void onStateUpdated(PlayerInfo playerInfo);

    void onFullScreenChanged(boolean isFullScreen, BasePlayerHolder basePlayerHolder);

    boolean isLocked();

    void onInfoReset(IFirePlayerInfo iFirePlayerInfo);
}

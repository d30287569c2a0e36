/*
 * Player callbacks, beyond PlayerStateListener, that BasePlayerHolder receives: state codes, error
 * text, clicks, recycling, play-list loading and extra data.
 */
package com.tencent.firevideo.modules.player.attachable.listener;

import com.tencent.firevideo.modules.player.PlayerStateListener;

public interface PlayerEventListener extends PlayerStateListener {
    void onPlayerStateChanged(int state, boolean running);

    void onPlayerError(String errorMsg);

    Object getExtraData2();

    void onSingleClick();

    void onFullScreenClick();

    void onPlayerRecycle();

    void onPlayListLoadDataEvent(boolean isSucc);
}

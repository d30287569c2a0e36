package com.tencent.firevideo.modules.player;

/**
 * 播放状态
 */
public interface PlayerState {

    /**
     * True while no popup is showing over the player.
     */
    boolean isPopupClosed();

    /**
     * 是否正在缓冲
     */
    boolean isLoading();

    /**
     * 播放器是否发生过出错
     */
    boolean isError();

    /**
     * The returned type is not fixed by this interface, so callers must check it before casting.
     */
    Object getStateData();
}

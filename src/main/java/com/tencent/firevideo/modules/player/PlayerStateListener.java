package com.tencent.firevideo.modules.player;

/**
 * 监听视频播放状态改变的接口
 */
public interface PlayerStateListener {

    /**
     * Called each time the video finishes one loop.
     * @param player
     */
    void onOneLoopComplete(VideoPlayer player);

    /**
     * 当播放器的播放信息改变时，这个方法会被调用
     * @param player
     * @param playerInfo
     */
    void onPlayerInfoChanged(VideoPlayer player, IFirePlayerInfo playerInfo);

    void onPlayerError(VideoPlayer player, PlayerError error);

    /**
     * Called when the video plays to completion.
     * @param player
     * @param playerInfo
     */
    void onPlayCompletion(VideoPlayer player, PlayerInfo playerInfo);

    /**
     * Called when the player asks to enter (true) or leave (false) full screen, e.g. on a RequestFullScreenEvent.
     * @param player
     * @param isFullScreen
     * @param isFromUserClick
     */
    void onFullScreenRequested(VideoPlayer player, boolean isFullScreen, boolean isFromUserClick);

    /**
     * 全屏状态改变时调用
     * @param isFullScreen {@code true} 是全屏状态，{@code false} 非全屏状态
     */
    void onFullScreenChanged(boolean isFullScreen);

    void onPlayerDetached(VideoPlayer player);

    /**
     * Receives a PlayerInfo, the same type as onPlayCompletion. onPlayerInfoChanged receives an
     * IFirePlayerInfo instead.
     */
    void onPlayStart(VideoPlayer player, PlayerInfo playerInfo);

    void onVideoPrepared(VideoPlayer player);

}

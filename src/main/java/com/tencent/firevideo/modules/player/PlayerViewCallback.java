package com.tencent.firevideo.modules.player;

/**
 * 播放器层通知 PlayerView 的相关回调
 */
public interface PlayerViewCallback {

    /**
     * 播放器层通知 PlayerView，播放视频的 vid 改变了
     */
    void onVidChanged(String vid);

    /**
     * 播放器层通知 PlayerView，整个播放操作被 reset
     */
    void onReset();
}

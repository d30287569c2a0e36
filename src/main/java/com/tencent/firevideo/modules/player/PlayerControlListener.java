package com.tencent.firevideo.modules.player;

/**
 * 用于一些额外的播放器控制
 */
public interface PlayerControlListener extends ExtendedPlayerStateListener {

    /**
     * 设置当前播放器的方向
     * @param landscape  {@code true} 播放横向视频，{@code false} 播放竖向视频
     * @param fullscreen {@code true} 全屏播放，{@code false} 非全屏播放
     */
    void setOrientation(boolean landscape, boolean fullscreen);

    /**
     * 设置当前的播放速度
     * @param percent
     */
    void setSpeed(int percent);

    /**
     * @return Whether or not this render is in full screen state.
     */
    boolean isFullScreen();

    /**
     * Declared without a parameter; a caller that needs to set the state directly has
     * setOrientation, which takes fullscreen as a flag.
     */
    void toggleFullScreen();
}

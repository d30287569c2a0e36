/*
 * Contract for a player window bound through setPlayerUnit to a unit of type T, a
 * PlayerStateListener from this package. It also extends the attachable package's
 * PlayerStateListener and PlayerViewCallback, so every player handles those callbacks besides its
 * own control methods. Playback data comes in two forms: IFirePlayerInfo through
 * setPlayerInfoData, and PlayerInfo through setPlayerInfo. A host is attached alone with
 * setPlayerHost, or together with a start position and auto-play flag through startPlayback.
 */
package com.tencent.firevideo.modules.player;

import android.view.View;

/**
 * 播放器（窗口）的接口
 */
public interface VideoPlayer<T extends PlayerStateListener>
        extends com.tencent.firevideo.modules.player.attachable.PlayerStateListener, PlayerViewCallback {

    /**
     * 设置播放器单元
     * @param unit 播放器单元
     */
    void setPlayerUnit(T unit);

    /**
     * 设置播放数据
     * @param playerInfo
     */
    void setPlayerInfoData(IFirePlayerInfo playerInfo);

    /**
     * 获取播放数据
     */
    IFirePlayerInfo getPlayerInfoData();

    PlayerInfo getPlayerInfo();

    /**
     * 设置播放器信息
     * @param playerInfo
     */
    void setPlayerInfo(PlayerInfo playerInfo);

    void setTag(Object tag);

    boolean isVideoPrepared();

    void setIsPreload(boolean isPreload);

    void setPlayMode(int playMode);

    void setVideoPrepared(boolean prepared);

    void stop();

    void reset();

    void setLoop(boolean looping);

    void loadVideo(boolean autoStart);

    long getPreparedTime();

    void release();

    void setMuted(boolean muted);

    void pause();

    void start();

    boolean isPlaying();

    boolean isPrepared();

    void setFullScreen(boolean isFullScreen);

    long getCurrentPosition();

    String getVid();

    View getContainerView();

    View getPlayerView();

    /**
     * 设置播放位置
     * @param position
     */
    void setPosition(long position);

    /**
     * 通过宿主播放一个视频
     * @param host     播放器的宿主
     * @param position 起播的位置
     * @param playWhenReady 是否在播放准备就绪时开始播放
     */
    void startPlayback(VideoPlayerHost host, long position, boolean playWhenReady);

    void setPlayerHost(VideoPlayerHost host);
}

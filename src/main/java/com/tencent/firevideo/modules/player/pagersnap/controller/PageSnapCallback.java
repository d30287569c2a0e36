package com.tencent.firevideo.modules.player.pagersnap.controller;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;

/**
 * Host hooks called by the player controller. Positions passed are its current play position,
 * which is -1 after a removal or release, and onNextPosition may name a position past the end of
 * the list.
 */
public interface PageSnapCallback {

    /**
     * 请求播放某个位置的视频
     * @param position 视频的位置
     */
    void onNextPosition(int position);

    /**
     * 当前Adapter的position是可以播放的
     * @param position Adapter的位置
     * @return 是否可以播放
     */
    boolean canPlayPosition(int position);

    /**
     * Whether the page is locked: not resumed, scrolling, or locked by its host.
     */
    boolean isPageLocked();

    /**
     * 播放器完成一次循环播放
     * @param position 视频位置
     */
    void onOneLoopComplete(int position, VideoPlayer player);

    /**
     * 请求缩放视频View
     * @param needScale 是否需要缩放
     */
    void onScaleChanged(boolean needScale);

    /**
     * 全屏状态变化
     * @param fullScreen 是否全屏
     */
    void onFullScreenChanged(boolean fullScreen);

    /**
     * 播放器数据变化
     * @param position 播放器位置
     * @param playerInfo 播放器数据
     */
    void onPlayerInfoChanged(int position, IFirePlayerInfo playerInfo);

    /**
     * 播放器失去焦点
     * @param player 播放器
     */
    void onPlayerUnfocused(PagePlayerApi player);
}

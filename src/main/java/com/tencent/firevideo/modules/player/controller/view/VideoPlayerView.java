package com.tencent.firevideo.modules.player.controller.view;

/**
 * Player surface. Durations passed to playVideo are ints; retry clicks go to RetryListener.
 */
public interface VideoPlayerView {
    /**
     * 播放视频
     *
     * @param url      视频地址
     * @param totalDur 总时长
     * @param seekDur  开始播放位置
     * @param autoPlay 是否自动播放
     */
    void playVideo(String url, int totalDur, int seekDur, boolean autoPlay);

    void setErrorListener(RetryListener listener);

    interface RetryListener {
        void onRetryClick();
    }
}

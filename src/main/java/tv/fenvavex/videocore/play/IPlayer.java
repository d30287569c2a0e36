package tv.fenvavex.videocore.play;

import tv.fenvavex.videocore.data.TimeRange;

/**
 * 播放接口
 */
public interface IPlayer {
    /**
     * States returned by getStatus and passed to onStatusChanged. This interface sets no rule for
     * which transitions are allowed or in what order, so callers should not assume a fixed
     * sequence.
     */
    enum PlayerStatus {
        IDLE,
        READY,
        PLAYING,
        STOPPED,
        PAUSED,
        FINISHED,
        ERROR
    }


    /**
     * 播放监听
     */
    interface PlayerListener {
        void onProgress(long progress);
        void onStatusChanged(PlayerStatus status);
    }

    /**
     * 获取当前状态
     * @return 状态
     */
    PlayerStatus getStatus();

    /**
     * 设置播放范围
     * @param range 时间范围
     */
    void setPlayRange(TimeRange range);

    /**
     * 设置播放监听
     * @param listener 监听器
     */
    void addListener(PlayerListener listener);

    void setMuted(boolean muted);

    /**
     * 获取当前播放位置
     * @return 播放位置
     */
    long getCurrentPosition();

    /**
     * 获取当前播放时间
     * @return 播放时间
     */
    long getCurrentTime();

    /**
     * 设置播放位置
     * @param position 播放位置
     */
    void seekTo(long position);

    /**
     * 获取总时长
     * @return 总时长
     */
    long getDuration();

    /**
     * 设置开始播放的位置
     * @param position 播放位置
     */
    void setStartPosition(long position);

    /**
     * 是否正在播放
     * @return 是否正在播放
     */
    boolean isPlaying();

    /**
     * 预加载
     */
    void prepare();

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 释放资源
     */
    void release();

}

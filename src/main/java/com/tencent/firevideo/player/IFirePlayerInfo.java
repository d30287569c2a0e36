/*
 * Contract for querying and changing a player's state. It covers media values such as volume,
 * brightness, speed, alpha and positions, display and input flags, a PlayerState stage and a
 * UIType. It also declares setters and actions like seekTo and setProgress. It only declares
 * methods and holds no behavior itself.
 */
package com.tencent.firevideo.player;

public interface IFirePlayerInfo {
    float getVolume();

    float getBrightness();

    float getPlaybackSpeed();

    float getAlpha();

    /**
     * Duration and positions are long values, while setProgress takes an int.
     */
    long getDuration();

    long getCurrentPosition();

    long getBufferPosition();

    long getStartPosition();

    boolean isLoop();

    boolean isTouchEnabled();

    boolean isDragEnabled();

    boolean isShowTitle();

    boolean isPlaying();

    boolean isFullScreen();

    boolean isLocked();

    boolean isPortrait();

    boolean isError();

    boolean isLoading();

    boolean isLive();

    boolean isPrepared();

    boolean isAutoPlay();

    boolean isCompleted();

    /**
     * Paired with setPlayerState to hold the current stage as one PlayerState value.
     */
    PlayerState getPlayerState();

    void setPlayerState(PlayerState state);

    UIType getUiType();

    void setRepeat(boolean repeat);

    void seekTo(long position);

    void setAutoPlay(boolean autoPlay);

    void setAutoReplay(boolean autoReplay);

    void setPlaying(boolean playing);

    void setMuted(boolean muted);

    void setVolume(float volume);

    void setProgress(int progress);

    void setLoop(boolean loop);

    void setPlaybackSpeed(float speed);

    void setTouchEnabled(boolean enabled);

    void setDragEnabled(boolean enabled);

    void setShowTitle(boolean show);

    void setShowController(boolean show);

    void setControllerVisible(boolean visible);

    void setFullScreen(boolean fullScreen);

    void setLocked(boolean locked);

    void setAlpha(float alpha);

    void setBrightness(float brightness);

    /**
     * Four stages a player can be in: loading, prepared, completed or failed.
     */
    enum PlayerState {
        LOADING_VIDEO,
        VIDEO_PREPARED,
        COMPLETION,
        ERROR
    }
}

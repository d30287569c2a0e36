/*
 * Declares one shared record of a video player's state. It covers playback and lifecycle flags,
 * orientation and overlay visibility, timing values (position, buffering, duration), the current
 * and available definitions, and a free-form extras map. Most properties come as setter/getter
 * pairs, so one component can store a value for others to read back. Some are getters only (for
 * example isLive, isWifiOnly, getTotalDuration, canResume), and a few are setters only (for
 * example setNetworkMode, setMultiAudio, setSeekBlocked, setFirstFrameRendered).
 */
package com.tencent.firevideo.modules.player;

import android.graphics.drawable.Drawable;

import com.tencent.firevideo.modules.player.constants.VideoDefinition;

import java.util.List;
import java.util.Map;

public interface IFirePlayerInfo {
    /**
     * Coarse lifecycle stage stored through setPlayerState and read through getPlayerState. The
     * separate isVideoPrepared and isError queries are declared independently of these constants.
     */
    enum PlayerState {
        NONE,
        // 视频正在加载
        LOADING_VIDEO,
        VIDEO_PREPARED,
        STOPPED,
        ERROR
    }

    void setMuted(boolean muted);

    boolean isMuted();

    void setPlayListShown(boolean playListShown);

    boolean isLooping();

    void setHasPlayList(boolean hasPlayList);

    boolean isFullscreen();

    /**
     * Each UIType constant carries a fixed manual-play flag of its own; isManualPlay further down
     * is a separate query declared by this interface.
     */
    UIType getUiType();

    boolean isFullScreenMode();

    boolean isVerticalVideo();

    boolean isHorizontalScreen();

    boolean isControllerShown();

    boolean isPagePaused();

    boolean isScaleLarge();

    long getCurrentPosition();

    boolean isPlaying();

    boolean isSeekToPlayNext();

    boolean isSeekToPlayList();

    boolean isOverlayShown();

    boolean hasNext();

    String getPlayerId();

    float getSpeed();

    boolean isPortraitLocked();

    int getVolume();

    int getMaxVolume();

    /**
     * Both this and getCurrentDefinition return a VideoDefinition, but only getCurrentDefinition
     * has a matching setter (setCurrentDefinition).
     */
    VideoDefinition getDefinition();

    /**
     * The playlist is typed as a list of VideoDefinition values, written through setPlaylist.
     */
    List<VideoDefinition> getPlaylist();

    boolean hasPrevious();

    String getVideoId();

    Drawable getCover();

    VideoPlayerHost getController();

    void setSpeed(float speed);

    void setNetworkMode(int networkMode);

    void setPosition(long position);

    void setCover(Drawable cover);

    void setPlayerState(PlayerState state);

    void setUiType(UIType uiType);

    void setCurrentDefinition(VideoDefinition definition);

    void setInfoListener(PlayerInfoListener listener);

    void setController(VideoPlayerHost controller);

    void setVideoId(String videoId);

    /**
     * Extras are written as String values but exposed by getExtras as a Map of Object, so code
     * reading the raw map must cast; getStringOrDefault reads one key with a caller-supplied
     * fallback.
     */
    void putExtra(String key, String value);

    void setPlaylist(List<VideoDefinition> videoDefinitions);

    void setReleased(boolean released);

    boolean isPlayListShown();

    int getSlideDistance();

    boolean isPageLocked();

    boolean isLoopback();

    boolean isError();

    Map<String, Object> getExtras();

    String getStringOrDefault(String key, String defaultValue);

    void setVolume(int volume);

    void setPlayerId(String playerId);

    void setLooping(boolean looping);

    boolean isLive();

    void setSlideDistance(int slideDistance);

    void setWillJumpBottomPage(boolean willJumpBottomPage);

    boolean hasPlayList();

    void setCanAutoResume(boolean canAutoResume);

    boolean isVideoPrepared();

    Object getTag();

    void setFocused(boolean focused);

    PlayerState getPlayerState();

    void setHasNext(boolean hasNext);

    void setPreparing(boolean isPreparing);

    boolean canOpenMedia();

    void setUserTriggerPause(boolean released);

    boolean isReleased();

    void setResidentTipsShown(boolean residentTipsShown);

    boolean isVideoPlaying();

    void setFirstFrameRendered(boolean rendered);

    boolean isWillJumpBottomPage();

    void setMobileTipShown(boolean mobileTipShown);

    boolean isHostPrepared();

    void setControlsVisible(boolean controlsVisible);

    boolean isMediaOpened();

    void setFullScreenMode(boolean fullScreenMode);

    boolean isFocused();

    void setVerticalVideo(boolean verticalVideo);

    boolean isManualPlay();

    void setLoopback(boolean loopback);

    boolean canResume();

    void setOverlayShown(boolean overlayShown);

    boolean isWifiOnly();

    /**
     * Declared as long like the position getters, not as a fraction type.
     */
    long getBufferPercent();

    void setHorizontalScreen(boolean horizontalScreen);

    long getBufferedPosition();

    void setPagePaused(boolean pagePaused);

    long getLastPosition();

    void setScaleLarge(boolean scaleLarge);

    long getTotalDuration();

    void setSeekBlocked(boolean blocked);

    void setHasPrevious(boolean hasPrevious);

    boolean isResidentTipsShown();

    void setMultiAudio(boolean multiAudio);

    boolean isMobileTipShown();

    void setVideoPlaying(boolean videoPlaying);

    boolean isHardwareDecode();

    void setHostPrepared(boolean hostPrepared);

    boolean isLocked();

    void setControllerShown(boolean controllerShown);

    boolean isWakeLockHeld();

    long getCacheDuration();

    void setMediaOpened(boolean mediaOpened);

    /**
     * Fully qualified because, inside this interface, the simple name PlayerState resolves to the
     * nested enum above, not to the separate PlayerState class in this package.
     */
    void setPlayer(com.tencent.firevideo.modules.player.PlayerState player);

    VideoDefinition getCurrentDefinition();

    boolean isCompletionShown();

    void setCompletionShown(boolean completionShown);
}

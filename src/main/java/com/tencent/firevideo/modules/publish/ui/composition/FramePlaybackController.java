package com.tencent.firevideo.modules.publish.ui.composition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * The player as the controls of an editing screen see it. The screen's players come and go with
 * their surfaces; this one stays: it hands its calls to the current player, and the screen tells
 * it the current player's progress and status, which it passes on to its own listeners. A clip
 * range, once set and enabled, bounds where seeks go.
 */
public class FramePlaybackController implements IPlayer {
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private VideoPlayer player;
    private PlayerStatus status = PlayerStatus.IDLE;
    private long playTime;
    private TimeRange clipRange;
    private boolean rangeEnabled;
    private boolean looping;

    public void setPlayer(VideoPlayer player) {
        this.player = player;
        if (player != null) {
            player.setLooping(looping);
            if (clipRange != null && rangeEnabled) {
                player.setPlayRange(clipRange);
            }
        }
    }

    public void setVideoPlayer(VideoPlayer player) {
        setPlayer(player);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public void onPlayerCreated(VideoPlayer player) {
        setPlayer(player);
    }

    /**
     * The current player's position (microseconds) moved.
     */
    public void updateProgress(long time) {
        playTime = time;
        for (PlayerListener listener : listeners) {
            listener.onProgress(time);
        }
    }

    public void onPlayTimeChanged(long time) {
        updateProgress(time);
    }

    public void onPositionChanged(long time) {
        updateProgress(time);
    }

    public void onProgress(long time) {
        updateProgress(time);
    }

    public void updateStatus(PlayerStatus status) {
        this.status = status;
        for (PlayerListener listener : listeners) {
            listener.onStatusChanged(status);
        }
    }

    public void onStatusChanged(PlayerStatus status) {
        updateStatus(status);
    }

    /**
     * The last position the player reported.
     */
    public long getPlayTime() {
        return playTime;
    }

    public long getPosition() {
        return playTime;
    }

    public void setClipRange(TimeRange range) {
        this.clipRange = range;
        if (player != null && rangeEnabled) {
            player.setPlayRange(range);
        }
    }

    public void setTimeRange(TimeRange range) {
        setClipRange(range);
    }

    public void setEnabled(boolean enabled) {
        setRangeEnabled(enabled);
    }

    public void setActive(boolean active) {
        setRangeEnabled(active);
    }

    public TimeRange getPlayRange() {
        return clipRange;
    }

    /**
     * Where playing stops: the range's end while a range is on, else the end of the player's
     * composition.
     */
    public long getEndPosition() {
        return isRangeSet() ? clipRange.end() : getDuration();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setRangeEnabled(boolean enabled) {
        this.rangeEnabled = enabled;
        if (player != null) {
            player.setPlayRange(enabled ? clipRange : null);
        }
    }

    public boolean isRangeSet() {
        return rangeEnabled && clipRange != null;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public PlayerStatus getStatus() {
        return player != null ? player.getStatus() : status;
    }

    @Override
    public void setPlayRange(TimeRange range) {
        setClipRange(range);
        setRangeEnabled(range != null);
    }

    @Override
    public void addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (player != null) {
            player.setMuted(muted);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : playTime;
    }

    @Override
    public long getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        if (isRangeSet()) {
            position = Math.max(clipRange.start(), Math.min(position, clipRange.end()));
        }
        playTime = position;
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    @Override
    public void setStartPosition(long position) {
        if (player != null) {
            player.setStartPosition(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void prepare() {
        if (player != null) {
            player.prepare();
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void resumePlay() {
        start();
    }

    public void play() {
        start();
    }

    /**
     * Lets go of the player (whose owner releases it) and of the listeners.
     */
    @Override
    public void release() {
        player = null;
        listeners.clear();
    }
}

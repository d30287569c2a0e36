// Stand-in for the video-editing SDK's player: a clock over the composition (microseconds) that
// keeps status, position, range and mute as callers set them, reports progress and status to its
// listeners, and draws nothing to the surface.
package tv.fenvavex.videocore.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.data.TimeRange;

public class VideoPlayer implements IPlayer {
    private static final long TICK_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private VideoSource composition;
    private PlayerStatus status = PlayerStatus.IDLE;
    private TimeRange playRange;
    private boolean muted;
    private boolean looping;
    private boolean released;
    /** Position when the clock last stopped or was set. */
    private long position;
    /** Uptime (microseconds) when PLAYING began, to advance the position. */
    private long playStartedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != PlayerStatus.PLAYING) {
                return;
            }
            long now = getCurrentPosition();
            if (now >= rangeEnd()) {
                if (looping) {
                    position = rangeStart();
                    playStartedAt = nowUs();
                } else {
                    position = rangeEnd();
                    setStatus(PlayerStatus.FINISHED);
                    return;
                }
            }
            for (PlayerListener l : listeners) {
                l.onProgress(getCurrentPosition());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VideoPlayer(Surface surface, VideoSource composition, int playerType) {
        this.composition = composition;
    }

    private static long nowUs() {
        return SystemClock.uptimeMillis() * 1000L;
    }

    private long rangeStart() {
        return playRange == null ? 0 : playRange.start();
    }

    private long rangeEnd() {
        return playRange == null ? getDuration() : Math.min(getDuration(), playRange.end());
    }

    private void setStatus(PlayerStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        for (PlayerListener l : listeners) {
            l.onStatusChanged(newStatus);
        }
    }

    private void freezeClock() {
        if (status == PlayerStatus.PLAYING) {
            position = Math.min(rangeEnd(), position + nowUs() - playStartedAt);
        }
        handler.removeCallbacks(tick);
    }

    public void setup(Context context, boolean autoRender) {
    }

    public void init(Context context, boolean autoRender) {
    }

    public void setSource(VideoSource source) {
        setComposition(source);
    }

    /** Redraws the current frame (nothing is drawn). */
    public void refresh() {
    }

    public void play() {
        start();
    }

    public void resumePlayback() {
        start();
    }

    public boolean requestAudioFocus(Context context, boolean focus) {
        return true;
    }

    public void addPlayerListener(PlayerListener listener) {
        addListener(listener);
    }

    public void setSurfaceSize(int width, int height) {
    }

    public boolean isReleased() {
        return released;
    }

    public VideoSource getComposition() {
        return composition;
    }

    public void setComposition(VideoSource composition) {
        this.composition = composition;
        if (position > getDuration()) {
            position = getDuration();
        }
    }

    public void setCompositionAsync(VideoSource composition, long position, UpdateCallback callback) {
        setComposition(composition);
        if (callback != null) {
            handler.post(() -> callback.onUpdated(this, true));
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public PlayerStatus getStatus() {
        return status;
    }

    @Override
    public void setPlayRange(TimeRange range) {
        freezeClock();
        this.playRange = range;
        position = Math.max(rangeStart(), Math.min(position, rangeEnd()));
        if (status == PlayerStatus.PLAYING) {
            playStartedAt = nowUs();
            handler.post(tick);
        }
    }

    @Override
    public void addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        listeners.clear();
        addListener(listener);
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public long getCurrentPosition() {
        if (status == PlayerStatus.PLAYING) {
            return Math.min(rangeEnd(), position + nowUs() - playStartedAt);
        }
        return position;
    }

    @Override
    public long getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        freezeClock();
        this.position = Math.max(0, Math.min(position, getDuration()));
        if (status == PlayerStatus.PLAYING) {
            playStartedAt = nowUs();
            handler.post(tick);
        } else if (status == PlayerStatus.FINISHED) {
            setStatus(PlayerStatus.PAUSED);
        }
    }

    @Override
    public long getDuration() {
        return composition == null ? 0 : composition.getDuration();
    }

    @Override
    public void setStartPosition(long position) {
        this.position = Math.max(0, position);
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerStatus.PLAYING;
    }

    @Override
    public void prepare() {
        if (!released && (status == PlayerStatus.IDLE || status == PlayerStatus.STOPPED)) {
            setStatus(PlayerStatus.READY);
        }
    }

    @Override
    public void start() {
        if (released || status == PlayerStatus.PLAYING) {
            return;
        }
        if (status == PlayerStatus.FINISHED || position >= rangeEnd()) {
            position = rangeStart();
        }
        playStartedAt = nowUs();
        setStatus(PlayerStatus.PLAYING);
        handler.post(tick);
    }

    public void pause() {
        if (status == PlayerStatus.PLAYING) {
            freezeClock();
            setStatus(PlayerStatus.PAUSED);
        }
    }

    public void stop() {
        freezeClock();
        setStatus(PlayerStatus.STOPPED);
    }

    @Override
    public void release() {
        freezeClock();
        released = true;
        setStatus(PlayerStatus.STOPPED);
        listeners.clear();
    }
}

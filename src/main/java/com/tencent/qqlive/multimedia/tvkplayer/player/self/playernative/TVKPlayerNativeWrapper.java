package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the player core (the native decoder and renderer, which this build doesn't carry):
 * it decodes and draws nothing, but keeps a player's state (source, duration, size, position,
 * playing or paused, loop, speed, mute) and reports the core's events to the adapter: prepared,
 * seek done, one loop ended or started, completed. Duration and size are read from the source's
 * metadata; with none known the source plays as an endless stream.
 */
public class TVKPlayerNativeWrapper {

    /** Events of the core, as TVKPlayerAdapter's handler takes them. */
    private static final int EV_PLAYER_PREPARED = 0;
    private static final int EV_PLAYER_COMPLETED = 1;
    private static final int EV_PLAYER_SEEK_COMPLETED = 2;
    private static final int EV_PLAYER_READY_SWITCH_DEF = 16;
    private static final int EV_PLAYER_CHANGED_SWITCH_DEF = 17;
    private static final int EV_PLAYER_LOOPBACK_END_ONE_LOOP = 25;
    private static final int EV_PLAYER_LOOPBACK_START_ONE_LOOP = 26;

    /** Ids of getLongParam. */
    private static final int PARAM_VIDEO_CODEC = 9;
    private static final int PARAM_VIDEO_WIDTH = 15;
    private static final int PARAM_VIDEO_HEIGHT = 16;
    private static final int PARAM_VIDEO_ROTATION = 39;

    /** setExtraIntegerParameters id that switches the A-B loop (value 1 on, with start and end). */
    private static final int EXTRA_LOOPBACK = 17;

    private static final AtomicInteger sNextPlayerId = new AtomicInteger(1);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<Integer, Long> mLongParams = new HashMap<>();
    private final Runnable mReachEnd = new Runnable() {
        @Override
        public void run() {
            onReachEnd();
        }
    };

    private ITVKPlayerNativeCallBack mCallback;
    private int mPlayerId;
    private String mUrl;
    private long mDurationMs;
    private int mWidth;
    private int mHeight;
    private int mRotation;
    private long mStartPositionMs;
    private long mEndPositionMs;
    private boolean mPrepared;
    private int mPrepareSeq;
    private boolean mPlaying;
    /** Position at mClockBaseMs, the time playing last started. */
    private long mPositionMs;
    private long mClockBaseMs;
    private float mSpeedRatio = 1.0f;
    private boolean mLoopback;
    private long mLoopStartMs;
    private long mLoopEndMs;
    private boolean mMute;
    private float mVolumeGain = 1.0f;

    public TVKPlayerNativeWrapper(Context context) {
    }

    /**
     * No native player core is loaded in this build.
     */
    public static boolean isPlayerAvailable() {
        return false;
    }

    public static String getPlayerCoreVersion() {
        return "";
    }

    public synchronized int initPlayer(ITVKPlayerNativeCallBack callback, int renderMode) {
        mCallback = callback;
        mPlayerId = sNextPlayerId.getAndIncrement();
        return mPlayerId;
    }

    public synchronized int setDataSource(String url, String[] backupUrls, boolean usePlayCoreFd) {
        mUrl = url;
        return TextUtils.isEmpty(url) ? -1 : 0;
    }

    public synchronized void setStartAndEndPosition(long startPositionMs, long endPositionMs) {
        mStartPositionMs = Math.max(0, startPositionMs);
        mEndPositionMs = Math.max(0, endPositionMs);
    }

    /**
     * Reads the source's duration and size, then reports it prepared (with its size), at the start
     * position.
     */
    public int prepareAsync() {
        final int width;
        final int height;
        final int seq;
        synchronized (this) {
            if (TextUtils.isEmpty(mUrl)) {
                return -1;
            }
            readMediaInfo(mUrl);
            mPositionMs = mDurationMs > 0 ? Math.min(mStartPositionMs, mDurationMs) : mStartPositionMs;
            width = mWidth;
            height = mHeight;
            seq = ++mPrepareSeq;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TVKPlayerNativeWrapper.this) {
                    if (TextUtils.isEmpty(mUrl) || seq != mPrepareSeq) {
                        return;
                    }
                    mPrepared = true;
                }
                sendEvent(EV_PLAYER_PREPARED, width, height);
            }
        });
        return 0;
    }

    private void readMediaInfo(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            mDurationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mRotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            mDurationMs = 0;
            mWidth = 0;
            mHeight = 0;
            mRotation = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized int start() {
        if (!mPrepared) {
            return -1;
        }
        if (!mPlaying) {
            mPlaying = true;
            mClockBaseMs = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        return 0;
    }

    public int resume() {
        return start();
    }

    public synchronized int pause() {
        if (mPlaying) {
            mPositionMs = currentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mReachEnd);
        }
        return 0;
    }

    /**
     * Moves to the position (kept inside the source) and reports the seek done.
     */
    public int seekTo(int msec, int mode) {
        synchronized (this) {
            if (!mPrepared) {
                return -1;
            }
            long target = Math.max(0, msec);
            long end = playEnd();
            if (end > 0) {
                target = Math.min(target, end);
            }
            mPositionMs = target;
            mClockBaseMs = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        postEvent(EV_PLAYER_SEEK_COMPLETED, 0, 0);
        return 0;
    }

    /**
     * A source is one clip: there is no next one.
     */
    public int seekToNextClip() {
        return -1;
    }

    public synchronized int stop() {
        mPlaying = false;
        mPrepared = false;
        mHandler.removeCallbacks(mReachEnd);
        return 0;
    }

    public synchronized void reset() {
        stop();
        mUrl = null;
        mPositionMs = 0;
        mDurationMs = 0;
        mStartPositionMs = 0;
        mEndPositionMs = 0;
        mLongParams.clear();
    }

    public synchronized void release() {
        reset();
        mCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A new definition of the same video: the source changes, the position stays.
     */
    public int switchDefDataSource(String url, String[] backupUrls) {
        synchronized (this) {
            if (TextUtils.isEmpty(url)) {
                return -1;
            }
            long position = currentPosition();
            mUrl = url;
            readMediaInfo(url);
            mPositionMs = position;
            mClockBaseMs = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        postEvent(EV_PLAYER_READY_SWITCH_DEF, 0, 0);
        postEvent(EV_PLAYER_CHANGED_SWITCH_DEF, 0, 0);
        return 0;
    }

    public synchronized long getCurrentPosition() {
        return currentPosition();
    }

    public synchronized long getDuration() {
        return mDurationMs;
    }

    public synchronized long getLongParam(int id) {
        switch (id) {
            case PARAM_VIDEO_WIDTH:
                return mWidth;
            case PARAM_VIDEO_HEIGHT:
                return mHeight;
            case PARAM_VIDEO_ROTATION:
                return mRotation;
            case PARAM_VIDEO_CODEC:
                return 0;
            default:
                Long value = mLongParams.get(id);
                return value == null ? 0 : value;
        }
    }

    /**
     * Everything of the source counts as buffered: the time left to play.
     */
    public synchronized long getPlayerBufferLenMs() {
        return mDurationMs > 0 ? Math.max(0, playEnd() - currentPosition()) : 0;
    }

    public long getPlayerBufferedDataSize() {
        return 0;
    }

    public int getPlayingSliceNO() {
        return 0;
    }

    public int getLastErrNO() {
        return 0;
    }

    public String getHlsTagInfo(String tagKey) {
        return "";
    }

    public byte[] getStreamDumpInfo() {
        return null;
    }

    /**
     * Nothing is decoded, so no frame can be captured.
     */
    public int initImageCapture(String imgFilePath, int imgFormat) {
        return -1;
    }

    public int captureImage(int captureId, long positionMs, int width, int height, String path,
                            int quality, int timeout, long flag) {
        return -1;
    }

    public int updateDataProperty(String dataProperty) {
        return 0;
    }

    /**
     * The renderer's surface: nothing is drawn on it.
     */
    public boolean setVideoSurface(Surface surface) {
        return true;
    }

    public synchronized void setAudioOutputMute(boolean mute) {
        mMute = mute;
    }

    public synchronized void setAudioVolumeGain(float gain) {
        mVolumeGain = gain;
    }

    public void setHeadPhonePlug(boolean plugged) {
    }

    /**
     * Position moves at the given speed from now on.
     */
    public synchronized int setPlaySpeedRatio(float speedRatio) {
        if (speedRatio <= 0) {
            return -1;
        }
        mPositionMs = currentPosition();
        mClockBaseMs = SystemClock.uptimeMillis();
        mSpeedRatio = speedRatio;
        scheduleEnd();
        return 0;
    }

    /**
     * Loops between start and end (0 end: the source's end) while enabled.
     */
    public synchronized void setSeekToStartTimeAndLoopBack(boolean loopback, long startPositionMs, long endPositionMs) {
        mPositionMs = currentPosition();
        mClockBaseMs = SystemClock.uptimeMillis();
        mLoopback = loopback;
        mLoopStartMs = Math.max(0, startPositionMs);
        mLoopEndMs = Math.max(0, endPositionMs);
        scheduleEnd();
    }

    public synchronized int setExtraIntegerParameters(int id, int value, long param1, long param2) {
        if (id == EXTRA_LOOPBACK) {
            setSeekToStartTimeAndLoopBack(value == 1, param1, param2);
        } else {
            mLongParams.put(id, (long) value);
        }
        return 0;
    }

    public int setExtraStringParameters(int id, String value1, String value2, String value3, String value4) {
        return 0;
    }

    private long currentPosition() {
        if (!mPlaying) {
            return mPositionMs;
        }
        long position = mPositionMs + (long) ((SystemClock.uptimeMillis() - mClockBaseMs) * mSpeedRatio);
        long end = playEnd();
        return end > 0 ? Math.min(position, end) : position;
    }

    /** Where playing stops or loops: the loop's end, the given end position, or the source's end. */
    private long playEnd() {
        if (mLoopback && mLoopEndMs > 0) {
            return mDurationMs > 0 ? Math.min(mLoopEndMs, mDurationMs) : mLoopEndMs;
        }
        if (mEndPositionMs > 0 && mDurationMs > 0) {
            return Math.max(0, mDurationMs - mEndPositionMs);
        }
        return mDurationMs;
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mReachEnd);
        long end = playEnd();
        if (!mPlaying || end <= 0) {
            return;
        }
        long left = Math.max(0, end - currentPosition());
        mHandler.postDelayed(mReachEnd, (long) (left / mSpeedRatio));
    }

    private void onReachEnd() {
        boolean loop;
        synchronized (this) {
            if (!mPlaying) {
                return;
            }
            loop = mLoopback;
            if (loop) {
                mPositionMs = mLoopStartMs;
                mClockBaseMs = SystemClock.uptimeMillis();
                scheduleEnd();
            } else {
                mPositionMs = playEnd();
                mPlaying = false;
            }
        }
        if (loop) {
            sendEvent(EV_PLAYER_LOOPBACK_END_ONE_LOOP, 0, 0);
            sendEvent(EV_PLAYER_LOOPBACK_START_ONE_LOOP, 0, 0);
        } else {
            sendEvent(EV_PLAYER_COMPLETED, 0, 0);
        }
    }

    private void postEvent(final int event, final long param1, final long param2) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendEvent(event, param1, param2);
            }
        });
    }

    private void sendEvent(int event, long param1, long param2) {
        ITVKPlayerNativeCallBack callback;
        synchronized (this) {
            callback = mCallback;
        }
        if (callback != null) {
            callback.onEvent(event, null, param1, param2);
        }
    }
}

/*
 * Adapts a TVK_IMediaPlayer to the IVNVideoPlayer interface that VideoNative drives. Playback,
 * seek, loop and query calls go straight to the wrapped player. Each listener setter wraps the
 * VideoNative listener in a TVK listener that passes this adapter instead of the raw player, so
 * callers only ever see IVNVideoPlayer. The prepared listener is also kept in a field, and the
 * info listener reads it to report "prepared" again on info code 22. That re-report only happens
 * once setOnVideoPreparedListener has been called.
 */
package com.tencent.qqlive.video_native_impl;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;
import com.tencent.videonative.core.video.IVNVideoPlayer;

/**
 * VideoNative中我们自己的播放器需要的接口
 * 对TVK_MediaPlayer接口的封装
 */

public class MyVNVideoPlayer implements IVNVideoPlayer {

    /**
     * Set once in the constructor and never reassigned; every method dereferences it, so a null
     * player fails on the first call.
     */
    private TVK_IMediaPlayer mMediaPlayer;

    /**
     * Stays null until setOnVideoPreparedListener runs; the info listener checks it before
     * re-firing the prepared event.
     */
    private IVNVideoPlayer.OnVideoPreparedListener mOnVideoPreparedListener;

    public MyVNVideoPlayer(TVK_IMediaPlayer player) {
        this.mMediaPlayer = player;
    }

    @Override
    public void openMediaPlayer(final Context context, final String url, final long seekTime, final long playDuration) {
        // Wraps the URL in a TVK_PlayerVideoInfo; seekTime and playDuration go through unchanged,
        // and the player type comes from PlayerUtils.
        TVK_PlayerVideoInfo tvk_playerVideoInfo = new TVK_PlayerVideoInfo(2, url, "");
        mMediaPlayer.openMediaPlayer(context, PlayerUtils.getPlayerType(), tvk_playerVideoInfo, "", seekTime, playDuration);
    }

    @Override
    public void updatePlayerVideoView(final View videoView) {
        // The view must implement IVideoViewBase, otherwise this cast throws ClassCastException.
        mMediaPlayer.updatePlayerVideoView((IVideoViewBase) videoView);
    }

    @Override
    public void setObjectFitType(final int objectFitType) {
        // Only 1 and 2 pass through; any other value, such as 0, 5 or a negative number, becomes
        // 0. For example, setObjectFitType(5) calls setXYaxis(0).
        switch (objectFitType) {
            case 1:
                mMediaPlayer.setXYaxis(1);
                break;
            case 2:
                mMediaPlayer.setXYaxis(2);
                break;
            default:
                mMediaPlayer.setXYaxis(0);
                break;
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void seekTo(int seekTime) {
        mMediaPlayer.seekTo(seekTime);
    }

    @Override
    public void setLoopback(boolean isLoop) {
        mMediaPlayer.setLoopback(isLoop);
    }

    @Override
    public boolean isLoopBack() {
        return mMediaPlayer.isLoopBack();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPostion();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPauseing() {
        return mMediaPlayer.isPauseing();
    }

    /**
     * 设置VideoNative中的准备好监听
     */
    @Override
    public void setOnVideoPreparedListener(final IVNVideoPlayer.OnVideoPreparedListener listener) {
        // Stored before the TVK listener is registered so the info listener can also reach it; a
        // later call replaces both the field and the wrapped listener.
        mOnVideoPreparedListener = listener;
        mMediaPlayer.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(TVK_IMediaPlayer player) {
                // Hands back this adapter rather than the TVK player, so VideoNative code can keep
                // calling IVNVideoPlayer methods on it.
                listener.onVideoPrepared(MyVNVideoPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IVNVideoPlayer.OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(TVK_IMediaPlayer player) {
                listener.onCompletion(MyVNVideoPlayer.this);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final IVNVideoPlayer.OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(new TVK_IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(TVK_IMediaPlayer player) {
                listener.onSeekComplete(MyVNVideoPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final IVNVideoPlayer.OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(TVK_IMediaPlayer player, int what, int extra, int playerId,
                                   String detailInfo, Object object) {
                // The VideoNative listener's boolean goes back to the TVK player unchanged, along
                // with all error details.
                return listener.onError(MyVNVideoPlayer.this, what, extra, playerId, detailInfo, object);
            }
        });
    }

    @Override
    public void setOnInfoListener(final IVNVideoPlayer.OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(TVK_IMediaPlayer player, int what, Object object) {
                // Code 21 maps to buffering start. Code 22 does not trigger a separate callback;
                // it re-fires the stored prepared listener, but only while isPlaying() is true.
                // All other codes are ignored.
                if (what == 21) {
                    listener.onBufferingStart(MyVNVideoPlayer.this);
                } else if (what == 22) {
                    // 仍在播放时再次通知已准备好
                    if (mOnVideoPreparedListener != null && isPlaying()) {
                        mOnVideoPreparedListener.onVideoPrepared(MyVNVideoPlayer.this);
                    }
                }
                // Returns true for every code, including the ones ignored above.
                return true;
            }
        });
    }
}

package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

/**
 * Holds the listeners the app set on a player and passes each player event to its listener, if
 * one is set. After release every event is dropped.
 */
public class TVKListenerManager {

    private ITVKMediaPlayer.OnVideoPreparingListener mOnVideoPreparingListener;
    private ITVKMediaPlayer.OnVideoPreparedListener mOnVideoPreparedListener;
    private ITVKMediaPlayer.OnCompletionListener mOnCompletionListener;
    private ITVKMediaPlayer.OnLoopBackChangedListener mOnLoopBackChangedListener;
    private ITVKMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private ITVKMediaPlayer.OnErrorListener mOnErrorListener;
    private ITVKMediaPlayer.OnInfoListener mOnInfoListener;
    private ITVKMediaPlayer.OnNetVideoInfoListener mOnNetVideoInfoListener;
    private ITVKMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public void setOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener listener) {
        mOnVideoPreparingListener = listener;
    }

    public void setOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener listener) {
        mOnVideoPreparedListener = listener;
    }

    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener listener) {
        mOnLoopBackChangedListener = listener;
    }

    public void setOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener listener) {
        mOnNetVideoInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(ITVKMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void onVideoPreparing(ITVKMediaPlayer player) {
        ITVKMediaPlayer.OnVideoPreparingListener listener = mOnVideoPreparingListener;
        if (listener != null) {
            listener.onVideoPreparing(player);
        }
    }

    public void onVideoPrepared(ITVKMediaPlayer player) {
        ITVKMediaPlayer.OnVideoPreparedListener listener = mOnVideoPreparedListener;
        if (listener != null) {
            listener.onVideoPrepared(player);
        }
    }

    public void onCompletion(ITVKMediaPlayer player) {
        ITVKMediaPlayer.OnCompletionListener listener = mOnCompletionListener;
        if (listener != null) {
            listener.onCompletion(player);
        }
    }

    public void onLoopBackChanged(ITVKMediaPlayer player) {
        ITVKMediaPlayer.OnLoopBackChangedListener listener = mOnLoopBackChangedListener;
        if (listener != null) {
            listener.onLoopBackChanged(player);
        }
    }

    public void onSeekComplete(ITVKMediaPlayer player) {
        ITVKMediaPlayer.OnSeekCompleteListener listener = mOnSeekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(player);
        }
    }

    public void onVideoSizeChanged(ITVKMediaPlayer player, int width, int height) {
        ITVKMediaPlayer.OnVideoSizeChangedListener listener = mOnVideoSizeChangedListener;
        if (listener != null) {
            listener.onVideoSizeChanged(player, width, height);
        }
    }

    public void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo) {
        ITVKMediaPlayer.OnNetVideoInfoListener listener = mOnNetVideoInfoListener;
        if (listener != null) {
            listener.onNetVideoInfo(player, netVideoInfo);
        }
    }

    public boolean onInfo(ITVKMediaPlayer player, int what, Object extra) {
        ITVKMediaPlayer.OnInfoListener listener = mOnInfoListener;
        return listener != null && listener.onInfo(player, what, extra);
    }

    public boolean onError(ITVKMediaPlayer player, int model, int what, int position, String detail, Object info) {
        ITVKMediaPlayer.OnErrorListener listener = mOnErrorListener;
        return listener != null && listener.onError(player, model, what, position, detail, info);
    }

    public void release() {
        mOnVideoPreparingListener = null;
        mOnVideoPreparedListener = null;
        mOnCompletionListener = null;
        mOnLoopBackChangedListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnNetVideoInfoListener = null;
        mOnVideoSizeChangedListener = null;
    }
}

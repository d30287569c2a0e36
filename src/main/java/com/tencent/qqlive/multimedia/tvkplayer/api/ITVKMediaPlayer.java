package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;

/**
 * The player's public interface: opening a video (by vid, url or file), play controls, state
 * queries and the listeners that report the player's events back to the app.
 */
public interface ITVKMediaPlayer {

    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                         String definition, long startPosition, long skipEndPosition);

    void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition);

    void openMediaPlayerByUrl(Context context, String url, long startPosition, long skipEndPosition,
                              TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPosition, long skipEndPosition);

    void updatePlayerVideoView(ITVKVideoViewBase videoView);

    void updateUserInfo(TVKUserInfo userInfo);

    void setVideoScaleParam(float scale);

    void setXYaxis(int type);

    void setPlaySpeedRatio(float speedRatio);

    void onClickPause();

    void onClickPause(ViewGroup container);

    void start();

    void pause();

    void stop();

    void switchSubtitle(String language);

    void switchDefinition(String definition);

    void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

    void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

    void switchAudioTrack(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    void release();

    void skipAd();

    void seekTo(int position);

    void seekToAccuratePos(int position);

    void seekToAccuratePosFast(int position);

    void seekForLive(long position);

    boolean setOutputMute(boolean isMute);

    boolean getOutputMute();

    void setLoopback(boolean isLoopback);

    boolean isLoopBack();

    void setAudioGainRatio(float ratio);

    void onSkipAdResult(boolean tipShown);

    int captureImageInTime(int width, int height) throws IllegalAccessException;

    void pauseDownload();

    void resumeDownload();

    int getBufferPercent();

    long getDuration();

    int getDownloadSpeed(int type);

    long getCurrentPosition();

    String getHlsTagInfo(String tag);

    long getAdCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoRotation();

    long getPlayedTime();

    TVKNetVideoInfo getCurNetVideoInfo();

    boolean isADRunning();

    boolean isPlayingAD();

    boolean isPlaying();

    boolean isPausing();

    boolean isContinuePlaying();

    boolean isAdMidPagePresent();

    boolean isNeedPlayPostRollAd();

    String getStreamDumpInfo();

    ITVKPlayerProcess getProcess();

    void removeAdMidPagePresent();

    void saveReport();

    boolean onTouchEvent(View view, MotionEvent event);

    boolean onKeyEvent(KeyEvent event);

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnMidAdListener(OnMidAdListener listener);

    void setOnPostRollAdListener(OnPostRollAdListener listener);

    void setOnAdClickedListener(OnAdClickedListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnLoopbackChangedListener(OnLoopBackChangedListener listener);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnCaptureImageListener(OnCaptureImageListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnGetUserInfoListener(OnGetUserInfoListener listener);

    void setOnLogoPositionListener(OnLogoPositionListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnScrollAdListener(OnScrollAdListener listener);

    void setOnAdCustomCommandListener(OnAdCustomCommandListener listener);

    void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener);

    void setOnAudioPcmDataListener(onAudioPcmDataListener listener);

    ITVKVisionWidget getVisionWidget();

    void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo, String definition);

    void onRealTimeInfoChange(int id, Object param);

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer player);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITVKMediaPlayer player);
    }

    interface OnLoopBackChangedListener {
        void onLoopBackChanged(ITVKMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(ITVKMediaPlayer player, int model, int what, int position, String detailInfo, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(ITVKMediaPlayer player, int what, Object extra);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITVKMediaPlayer player, int width, int height);
    }

    interface OnVideoOutputFrameListener {
        void OnVideoOutputFrame(byte[] data, int length, int width, int height, int rotation, long pts);
    }

    interface onAudioPcmDataListener {
        void onAudioPcmData(byte[] data, int length, int channels, long pts);
    }

    /** Ad, capture, permission, user-info and logo events: this app registers none of them. */
    interface OnPreAdListener {
    }

    interface OnMidAdListener {
    }

    interface OnPostRollAdListener {
    }

    interface OnAdClickedListener {
    }

    interface OnPermissionTimeoutListener {
    }

    interface OnCaptureImageListener {
    }

    interface OnGetUserInfoListener {
    }

    interface OnLogoPositionListener {
    }

    interface OnScrollAdListener {
    }

    interface OnAdCustomCommandListener {
    }
}

/*
 * Declares the contract for a mid-roll ad component and the listener it reports to. The host sets
 * a listener, loads the ad with the player's buffered time, video info, vid and user, and gives it
 * a display surface or player view. It then drives playback through startAd, pauseAd, skipAd and
 * closeAd, plus the countdown controls. The listener receives load results, playback and countdown
 * progress, user clicks and frame captures. Query methods expose play, pause and readiness state,
 * and release frees resources.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.List;
import java.util.Map;

public interface ITVKVideoMidAdBase {

    public interface VideoMidAdListener {
        /**
         * These codes are declared inside the listener; 999 matches AD_UNPACK_ERR in the loop,
         * post-roll and pre-roll interfaces.
         */
        public static final int AD_UNPACK_ERR           = 999;    // 解包失败
        public static final int AD_STATE_ERR            = 1001;   // 中插广告状态错误
        public static final int AD_OPEN_ERR             = 1002;   // OPEN过程出错
        public static final int AD_URL_ERR              = 1000;   // 获取广告播放URL错误

        /**
         * Receives plain URL strings, unlike the loop ad listener, which gets TVKAdPlayUrlInfo
         * objects, and both a total and a current duration.
         */
        public void onReceivedAd(final List<String> playUrlList, final long totalDurationMs, final long curDurationMs);
        public void onGetAdError(final int errorCode, final boolean realTime);

        /** 广告开始播放 */
        public void onAdStartPlay();
        /** 广告播放出错 */
        public void onPlayAdError(final int errorCode, final int playerErrCode);
        /** 准备完成通知 */
        public void onAdPrepared(final long totalDurationMs, final long curDurationMs);
        /** 广告返回事件 */
        public void onReturnClick(final int screenMode);
        /** 进入全屏按钮点击事件 */
        public void onFullScreenClick();
        /** 退出全屏按钮点击事件 */
        public void onExitFullScreenClick();
        /** 广告结束*/
        public void onAdCompletion(final int resultFlag);
        /** 跳过广告 */
        public void onClickSkip(final int adtype, final boolean isReturnToPlay, final boolean isUserUseSkip);
        /** 广告点击事件 */
        public void onClickDetail();
        /**
         * Carries the countdown position as a long.
         */
        public void onAdCountDown(final long curDurationMs);
        /** 广告倒计时结束 */
        public void onAdCountDownCompletion();
        public void onWarnerTipClick();
        /** 落地页关闭回调 */
        public void onLandingViewClosed();
        
        /** 截图成功 */
        public void onCaptureSucceed(int imageSeq, long positionMs, int width, int height, 
                                        Bitmap captureBitmap, int timestampMs);
        /**
         * Reports a capture failure by sequence number and int code. The success callback above
         * passes timestampMs as an int while positionMs is a long, so a long timestamp must be
         * narrowed to fit.
         */
        public void onCaptureFailed(int imageSeq, int errCode);
        /**
         * Open-ended hook: command and param are untyped, and the Object result returns to the ad
         * component.
         */
        public Object onCustomCommand(final String command, final Object param);
    }

    public void setVideoAdListener(final VideoMidAdListener listener);

    public void setEnableClick(final boolean enableProcessClick);

    /** 加载广告 */
    public void loadAd(final int playerBufferedFullMs, final TVKPlayerVideoInfo playerVideoInfo,
                              final String vid, final TVKUserInfo userInfo, Object obj);
    
    /** 更新用户信息 */
    public void updateUserInfo(TVKUserInfo userInfo);
    
    /** 设置播放器画面输出窗口 */
    public void setDisplay(final Object surfaceHolder);
    
    /**
     * Takes the player view as a typed object, while setDisplay takes an untyped surface holder.
     */
    public void updatePlayerView(ITVKVideoViewBase playerView);

    /** 设置广告策略信息  */
    public void setRealTimeStrategy(Map<String, Object> objList);
    
    /** 开始广告播放 */
    public void startAd();
    
    /** 暂停广告 */
    public void pauseAd();
    
    /** 恢复广告倒计时 */
    public void resumeCountdown();
    
    /** 暂停广告倒计时 */
    public void pauseCountdown();

    /** 跳过广告 */
    public void skipAd();
    
    /** 关闭广告 */
    public void closeAd();
    
    /** 关闭广告（surface销毁时调用） */
    public void closeAdVideoBySurfaceDestroy();
    
    /** 在预设时刻截图 */
    public int captureImageInTime(int timeMs, int imageSeq);

    /**
     * Returns a long position, matching the long durations passed to the listener.
     */
    public long getAdCurrentPosition();

    /** 获取当前正在播放广告时长*/
    public long getDuration();
    
    /** 释放广告资源 */
    public void release();

    public void onSurfaceCreate();

    public void removeAdMidPage();

    /** 判断广告是否处于暂停状态*/
    public boolean isPauseState();

    /** 判断广告是否处于播放状态*/
    public boolean isPlayState();

    public boolean onKeyEvent(final KeyEvent keyEvent);

    public void onClickPlay();

    public void onClickReturn();

    /** 判断当前广告是否已经加载成功 */
    public boolean isReadyToStart();

    public boolean isFirstPlaying();

    public boolean isContinuePlaying();

    public boolean isAdMidPagePresent();

    public boolean isCopyRightForWarner();

    /**
     * Returns a boolean result, separate from getOutputMute, which reads the current mute flag.
     */
    public boolean setOutputMute(final boolean mute);

    public boolean getOutputMute();

    /**
     * Takes the gain as a float ratio.
     */
    public void setAudioGainRatio(float ratio);

    /** 获取请求广告的串号*/
    public String getRequestID();
}

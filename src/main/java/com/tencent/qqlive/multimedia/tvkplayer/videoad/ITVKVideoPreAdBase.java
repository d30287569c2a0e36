/*
 * Declares the contract for a pre-roll ad component and the listener it reports to. The host loads
 * or preloads an ad with video info, vid and user, gives it a display, and drives it through
 * startAd, pauseAd, skipAd and several close variants. The listener receives load results,
 * preparation, completion, switching, clicks, downloads and frame captures. It also answers
 * isNeedPlayAd back to the component. Query methods expose remaining time, play and pause state,
 * landing view and selector presence.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.HashMap;
import java.util.Map;

public interface ITVKVideoPreAdBase {
    
    public static final int AD_UNPACK_ERR            = 999;        // 解包失败
    public static final int AD_INFO_PLAYER_TYPE      = 11;         // 广告播放器类型
    public static final int AD_INFO_USE_PROXY        = 12;         // 广告是否使用了代理
    
    public interface VideoPreAdListener {
        public void onReceivedAd(final long duration);
        /**
         * Besides the code, it passes whether the failure was a timeout and whether the previous
         * ad succeeded.
         */
        public void onGetAdError(final int errorCode, final boolean timeout, final boolean lastAdSuccess);  // 拉取广告失败
        public void onAdCompletion(final int result);
        public void onAdPrepared(final long duration);                 // Ad准备完成
        public void onAdInfo(final int workType, final int errorCode);
        public void onPlayAdError(int errorCode, int playerErr);
        /**
         * Both tags are untyped Objects, so the receiver must know what the sender put in them.
         */
        public void onSwitchAd(int errorCode, Object tag, Object tag1); 
        public void onReturnClick(final int screenMode);                         // 返回
        public void onFullScreenClick();                                         // 全屏
        public void onExitFullScreenClick();                                     // 退出全屏
        public void onClickDetail();                                             // detail点击事件
        /**
         * Parameter order differs from the mid-roll and post-roll listeners, which take (adtype,
         * isReturnToPlay, isUserUseSkip); here the second flag is ignore and the third is
         * isReturnToPlay.
         */
        public void onClickSkip(final int adtype, final boolean ignore, boolean isReturnToPlay);  // 点击跳过
        public void onLandingViewClosed();                                       // 落地页关闭
        public void onFinishAd(int id);                                          // 广告结束
        public void onWarnerTipClick();
        /**
         * Unlike the other callbacks, this one returns a value, so the ad component queries the
         * host through the listener.
         */
        public boolean isNeedPlayAd();                                           // 是否需要播放广告
        public void onAdDownloadDone();                                          // 广告下载完成
        public void onContinuePrepareing();

        /** 截图成功 */
        public void onCaptureSucceed(int imageSeq, long positionMs, int width, int height, 
                                        Bitmap captureBitmap, int timestampMs);
        public void onCaptureFailed(int imageSeq, int errCode);
        public Object onCustomCommand(final String command, final Object param);
        /**
         * Receives ad details as a map keyed by Integer with untyped values.
         */
        public void onReceiveAdInfo(HashMap<Integer, Object> params);
    }
    
    /** 加载广告 */
    public void loadAd(final TVKPlayerVideoInfo playerVideoInfo, final String vid, final TVKUserInfo userInfo);

    /** 启动广告 */
    public void startAd();
    
    /**
     * Declared beside closeAd, closeAdVideoBySurfaceDestroy and closeAdForTimeout as a distinct
     * way to stop the ad.
     */
    public void closeAsynAd();

    /** 在预设时刻截图 */
    public int captureImageInTime(int timeMs, int imageSeq);

    /** 停止广告 */
    public void closeAd();
    
    /** 停止广告（surface销毁时调用） */
    public void closeAdVideoBySurfaceDestroy();
    
    /** 设置播放器画面输出窗口 */
    public void setDisplay(final Object surfaceHolder);
    
    public void updatePlayerView(ITVKVideoViewBase playerView);
    
    public long getAdCurrentPosition();
    
    /** 获取广告总时长 */
    public long getAdDuration();
    
    public void setRealTimeStrategy(Map<String, Object> objList);
    
    public void setVideoAdListener(final VideoPreAdListener listener);
    
    /** 广告播放暂停 */
    public void pauseAd();
    
    /** 跳过广告 */
    public void skipAd();
    
    public void onClickPlay();

    public void onClickReturn();
    
    public void onSurfaceCreate();
    
    public String getRequestID();
    
    /** 更新用户信息*/
    public void updateUserInfo(final TVKUserInfo userInfo);
    
    public void removeAdMidPage();
    
    /** 释放广告资源 */
    public void release();
    
    public boolean onKeyEvent(final KeyEvent keyEvent);

    public void setEnableClick(final boolean enableProcessClick);

    /**
     * Returns the remaining time as a long.
     */
    public long getRemainTime();

    public boolean isCopyRightForWarner();

    public boolean isContinuePlaying();

    public boolean isAdMidPagePresent();

    public boolean isPauseState();

    public boolean isPlayState();

    public boolean isFirstPlaying();

    public boolean haveLandingView();

    public boolean isAdSelector();

    public boolean setOutputMute(final boolean needMute);

    public boolean getOutputMute();

    public void setAudioGainRatio(float ratio);

    public void closeAdForTimeout();

    /**
     * Takes the same three arguments as loadAd.
     */
    public void preLoadNextAd(TVKPlayerVideoInfo playerVideoInfo, final String vid, final TVKUserInfo userInfo);

}

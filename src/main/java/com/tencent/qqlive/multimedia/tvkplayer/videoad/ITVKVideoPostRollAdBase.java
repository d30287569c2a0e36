/*
 * Declares the contract for a post-roll ad component and its listener. The host loads the ad with
 * video info, vid and user, and calls preparedAd. It then drives playback through startAd,
 * pauseAd, skipAd, cancelAd and closeAd, and calls informVideoFinish when the main video ends. The
 * listener receives the ad count or an error code, preparation, completion, clicks and frame
 * captures. havePostRollAd and the state queries report status, and release frees resources.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.Map;

public interface ITVKVideoPostRollAdBase {

    public static final int AD_UNPACK_ERR            = 999;        // 解包失败

    public interface VideoPostRollAdListener {
        /**
         * Receives only a count of ads, not URLs or durations as the mid-roll and loop listeners
         * do.
         */
        public void onReceivedAd(int adSum);
        /**
         * Carries only an error code, without the realTime flag the mid-roll and loop listeners
         * receive.
         */
        public void onGetAdError(int errorCode);

        public void onAdPrepared(final long durationMs);
        /** 返回事件 */
        public void onReturnClick(final int screenMode);
        /** 进入全屏按钮点击事件 */
        public void onFullScreenClick();
        /** 退出全屏按钮点击事件 */
        public void onExitFullScreenClick();
        /** 广告播放结束 */
        public void onAdCompletion(final int resultFlag);
        /** 跳过广告 */
        public void onClickSkip(final int adtype, final boolean isReturnToPlay, final boolean isUserUseSkip);
        /** 广告播放出错 */
        public void onPlayAdError(final int errorCode, final int playerErrCode);
        /** 广告点击事件 */
        public void onClickDetail();
        public void onWarnerTipClick();
        /** 落地页关闭回调 */
        public void onLandingViewClosed();
        
        /** 截图成功 */
        public void onCaptureSucceed(int imageSeq, long positionMs, int width, int height, 
                                        Bitmap captureBitmap, int timestampMs);
        public void onCaptureFailed(int imageSeq, int errCode);
        public Object onCustomCommand(final String command, final Object param);

        /**
         * Takes no arguments; the host gets no data with this notice.
         */
        public void onContinuePrepareing();
    }

    public void setVideoAdListener(final VideoPostRollAdListener listener);
    
    public void setEnableClick(final boolean enableProcessClick);

    /** 加载广告 */
    public void loadAd(final TVKPlayerVideoInfo playerVideoInfo, final String vid, final TVKUserInfo userInfo);
    
    /**
     * Takes no arguments and is a separate step from loadAd.
     */
    public void preparedAd();
    
    /** 更新用户信息 */
    public void updateUserInfo(TVKUserInfo userInfo);
    
    /** 获取广告总时长 */
    public long getAdDuration();
    
    public long getAdCurrentPosition();
    
    /** 设置播放器画面输出窗口 */
    public void setDisplay(final Object surfaceHolder);
    
    public void updatePlayerView(ITVKVideoViewBase playerView);
    
    /** 开始广告播放 */
    public void startAd();
    
    /** 暂停广告 */
    public void pauseAd();
    
    /** 跳过广告 */
    public void skipAd();
    
    /**
     * Declared alongside closeAd and closeAdVideoBySurfaceDestroy as a distinct way to stop the
     * ad.
     */
    public void cancelAd();
    
    /** 关闭广告 */
    public void closeAd();
    
    /** 关闭广告（surface销毁时调用） */
    public void closeAdVideoBySurfaceDestroy();

    /** 在预设时刻截图 */
    public int captureImageInTime(int timeMs, int imageSeq);

    /** 设置广告策略信息  */
    public void setRealTimeStrategy(Map<String, Object> objList);
    
    /** 释放广告资源 */
    public void release();

    /**
     * Takes no arguments; it is the host's notice that the main video finished.
     */
    public void informVideoFinish();

    public void onSurfaceCreate();

    /** 当前点播视频是否有后贴广告*/
    public boolean havePostRollAd();

    public boolean isAdMidPagePresent();

    /** 判断广告是否处于暂停状态*/
    public boolean isPauseState();

    /** 判断广告是否处于播放状态*/
    public boolean isPlayState();

    public void removeAdMidPage();

    public boolean isFirstPlaying();

    public boolean onKeyEvent(final KeyEvent keyEvent);

    public void onClickReturn();

    public boolean isCopyRightForWarner();

    public boolean isContinuePlaying();

    /**
     * Returns a boolean result, separate from getOutputMute, which reads the current flag.
     */
    public boolean setOutputMute(final boolean mute);

    public boolean getOutputMute();

    public void setAudioGainRatio(float ratio);
}

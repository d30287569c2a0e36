package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad.TVKAdBreakTimeInfo;

import java.util.List;
import java.util.Map;

/**
 * Manager for all video ads of one playback. The host gets progress back only through the
 * AdMgrListener set with setAdMgrListener.
 */
public interface ITVKAdMgr
{
    /**
     * 广告类型
     */
    enum AdType
    {
        /**
         * Code that compares or stores ordinal() depends on declaration order, so add new types at
         * the end rather than between existing ones.
         */
        VIDEO_AD_TYPE_PRE,              // 前贴片
        VIDEO_AD_TYPE_MID,              // 中插
        VIDEO_AD_TYPE_MID_ONLY_PLAYER,  // 中插（仅播放器）
        VIDEO_AD_TYPE_POSTROLL,         // 后贴片
        VIDEO_AD_TYPE_IVB,              // 文字锚点
        VIDEO_AD_TYPE_SUPER_IVB,        // 超级锚点
        VIDEO_AD_TYPE_PAUSE,             // 暂停广告
    }

    /**
     * 点播广告播放状态
     */
    enum AdState
    {
        /**
         * Declaration order fixes ordinal(); add new states at the end so stored or compared
         * ordinals keep their meaning.
         */
        AD_STATE_NONE,
        AD_STATE_CGING,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE,
    }

    /**
     * VideoAd Event id
     */
    enum AdEvent
    {
        /**
         * The same ordinal rule applies here. These events also reach the host through
         * FrameAdMgrListener.onEvent.
         */
        AD_EVENT_RECEIVE_AD,                                      // 收到广告信息
        AD_EVENT_GET_AD_ERROR,                                    // 获取广告信息失败
        AD_EVENT_AD_PREPAREING,                                   // 广告正在下载
        AD_EVENT_PLAY_AD_ERROR,                                   // 广告播放失败
        AD_EVENT_AD_COMPLETE,                                     // 广告播放完成
        AD_EVENT_AD_DOWNLOAD_DONE,                               // 广告下载完成
    }

    /**
     * Callbacks from the manager to the host player. Every call except onReceivedMidAdBreakTime
     * names the AdType it concerns.
     */
    interface AdMgrListener
    {
        TVKUserInfo onGetUserInfo();

        long onGetPlayerPosition(AdType adType);

        void onEvent(AdEvent event, AdType adType, int errType, int errCode, Object obj);

        /**
         * Countdown values are in milliseconds.
         */
        void onMidAdCountDownStart(AdType adType, long remainTimeMs);

        void onMidAdCountDown(AdType adType, long remainTimeMs);

        void onMidAdCountDownCompletion(AdType adType);

        void onLandingViewWillPresent(AdType adType);
        void onLandingViewClosed(AdType adType);

        void onWarnerTipClick(AdType adType);

        void onPauseAdApplied(AdType adType);
        void onResumeAdApplied(AdType adType);

        void onAdPrepared(AdType adType);

        void onExitFullScreenClick(AdType adType);
        void onFullScreenClick(AdType adType);
        /**
         * currentTimeSec is in seconds, unlike the millisecond countdowns above.
         */
        void onClickSkip(AdType adType, int currentTimeSec, boolean isExtendMidAd, boolean isLastMidAd);
        void onReturnClick(AdType adType, int openType);
        void onSwitchScrollAd(AdType adType, int totalNum, Object fromAdItem, Object toAdItem);
        void onFinishScrollAd(AdType adType, int totalNum);

        void onReceivedMidAdBreakTime(List<TVKAdBreakTimeInfo> breakTimeInfos);

        /**
         * Generic key/value channel. The meaning of the returned Object depends on the key.
         */
        Object onCustomCommand(AdType adType, String key, Object value);
    }

    /**
     * 更新播放器的视频播放view
     *
     * @param videoViewBase 播放视频的view
     */
    void updatePlayerView(ITVKVideoViewBase videoViewBase);

    /**
     * 加载广告
     *
     * @param playerVideoInfo TVKPlayerVideoInfo
     * @param dtLogExtra      上报参数
     * @param userInfo        用户信息
     */
    void loadAd(TVKPlayerVideoInfo playerVideoInfo, String dtLogExtra, TVKUserInfo userInfo);

    /**
     * 预加载广告信息
     *
     * @param playerVideoInfo TVKPlayerVideoInfo
     * @param dtLogExtra      上报参数
     * @param userInfo        用户信息
     */
    void preLoadNextAd(TVKPlayerVideoInfo playerVideoInfo, String dtLogExtra, TVKUserInfo userInfo);

    /**
     * 开始播放广告
     *
     * @return 是否成功
     */
    boolean startAd();

    /**
     * 是否为Warner版权内容
     *
     * @return 是否为Warner版权内容
     */
    boolean isCopyRightForWarner();

    /**
     * 判断是否正在显示落地页
     */
    boolean isLandingViewPresent();

    /**
     * 释放落地页
     */
    void removeLandingView();

    /**
     * Mgr 释放
     */
    void release();

    /**
     * 跳过广告
     */
    boolean skipAd();

    /**
     * 关闭广告
     */
    void closeAd();

    /**
     * 暂停广告
     */
    void pauseAd();

    /**
     * 获取当前广告进度
     *
     * @return 当前广告播放的时间
     */
    long getAdCurrentPosition();

    /**
     * Reports its outcome as a boolean rather than throwing.
     */
    boolean setOutputMute(boolean isOutputMute);

    void setEnableClick(boolean enabled);

    boolean onTouchEvent(View v, MotionEvent event);

    boolean onKeyEvent(KeyEvent event);

    void updateUserInfo(TVKUserInfo userInfo);

    String getRequestID();

    void updateVideoInfo(TVKPlayerVideoInfo playerVideoInfo);

    void updateDefinition(String definition);

    long getRemainTime();

    void setAdMgrListener(AdMgrListener adMgrListener);

    /**
     * Keys and value types are not checked by the compiler, so both sides must agree on them.
     */
    void setRealTimeStrategy(Map<String, Object> realTimeStrategy);

    void setAudioGainRatio(float ratio);
}

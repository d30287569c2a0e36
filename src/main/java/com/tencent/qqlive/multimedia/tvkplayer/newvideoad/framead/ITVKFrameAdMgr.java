package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.framead;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad.TVKAdBreakTimeInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad.TVKLiveIVBAdBreakTimeInfo;

import java.util.List;
import java.util.Map;

/**
 * Coordinates frame ads for one playback and reports to a single FrameAdMgrListener.
 */
public interface ITVKFrameAdMgr {
    interface FrameAdMgrListener
    {
        long onGetPlayerPosition(ITVKAdMgr.AdType adType);

        /**
         * Same signature as AdMgrListener.onEvent, so events can be forwarded without conversion.
         */
        void onEvent(ITVKAdMgr.AdEvent event, ITVKAdMgr.AdType adType, int errType, int errCode, Object obj);

        void onLandingViewWillPresent(ITVKAdMgr.AdType adType);
        void onLandingViewClosed(ITVKAdMgr.AdType adType);

        void onPauseAdApplied(ITVKAdMgr.AdType adType);
        void onResumeAdApplied(ITVKAdMgr.AdType adType);

        Object onCustomCommand(ITVKAdMgr.AdType adType, String key, Object value);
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

    void updateDefinition(String definition);

    void updateUserInfo(TVKUserInfo userInfo);

    void updateVideoInfo(TVKPlayerVideoInfo videoInfo);

    void setEnableClick(boolean enabled);

    /**
     * IVB and super IVB break times come through separate calls, so each list holds only one ad
     * type.
     */
    void onReceiveIvbAdBreakTime(List<TVKAdBreakTimeInfo> breakTimeInfos);

    void onReceiveSuperIvbAdBreakTime(List<TVKAdBreakTimeInfo> breakTimeInfos);

    /**
     * Live IVB receives a single info object rather than a list.
     */
    void onReceiveLiveIvbAdBreakTime(TVKLiveIVBAdBreakTimeInfo liveAdBreakTimeInfo);

    void setFrameAdListener(FrameAdMgrListener listener);

    void removeLandingView();

    /**
     * 判断是否正在显示落地页
     */
    boolean isLandingViewPresent();

    boolean isCopyRightForWarner();

    void closeAd();

    void release();

    boolean onTouchEvent(View v, MotionEvent event);

    boolean onKeyEvent(KeyEvent event);

    void setRealTimeStrategy(Map<String, Object> realTimeStrategy);

    /**
     * Same int-based signature as ITVKFrameAdBase.onEvent, unlike the AdEvent enum used by the
     * listener.
     */
    void onEvent(int eventId, int errType, int errCode, String errMsg, Object msg);
}

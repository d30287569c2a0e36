package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.framead;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad.TVKAdBreakTimeInfo;

import java.util.Map;

/**
 * Common contract for the ads that the factory builds as super IVB, IVB and pause ads. Each one
 * reports to a FrameAdListener, with every callback tagged by its AdType.
 */
public interface ITVKFrameAdBase {
    interface FrameAdListener
    {
        boolean onCloseAd(ITVKAdMgr.AdType adType);

        void onGetAdError(ITVKAdMgr.AdType adType, int errID, String errMsg);

        void onReceivedAd(ITVKAdMgr.AdType adType, Object obj);

        void onLandingViewWillPresent(ITVKAdMgr.AdType adType);

        /**
         * Lets the ad read the main player's position without holding the player.
         */
        long onGetPlayerPosition(ITVKAdMgr.AdType adType);

        Object onCustomCommand(ITVKAdMgr.AdType adType, String key, Object value);

        void onLandingViewClosed(ITVKAdMgr.AdType adType);

        void onPauseAdApplied(ITVKAdMgr.AdType adType);

        void onResumeAdApplied(ITVKAdMgr.AdType adType);

        void onAdCompletion(ITVKAdMgr.AdType adType);
    }

    /**
     * 更新播放器的视频播放view
     *
     * @param videoViewBase 播放视频的view
     */
    void updatePlayerView(ITVKVideoViewBase videoViewBase);

    /**
     * 加载暂停广告
     *
     * @param playerVideoInfo TVKPlayerVideoInfo
     * @param dtLogExtra      上报参数
     * @param userInfo        用户信息
     */
    void loadPauseAd(TVKPlayerVideoInfo playerVideoInfo, String dtLogExtra, TVKUserInfo userInfo);

    /**
     * Takes one break time per call, whereas the managers receive whole lists.
     */
    void loadBreakAd(TVKAdBreakTimeInfo breakTimeInfo, TVKPlayerVideoInfo playerVideoInfo, String dtLogExtra, TVKUserInfo userInfo);

    /**
     * This is the only listener setter here and serves every frame ad type, whatever its name
     * says.
     */
    void setVideoIvbAdListener(FrameAdListener anchorAdListener);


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
     * Events use raw int ids and a String message, not the AdEvent enum of ITVKAdMgr.
     */
    void onEvent(int eventId, int errType, int errCode, String errMsg, Object msg);
}

/*
 * Starts and stops preloading of on-demand video data through the play manager from
 * FactoryManager. Both preload overloads log the vid, run the same two PlayerUtils preparation
 * steps on the video info, set the upc from TencentVideo and then call setNextVid. Only the long
 * overload returns the resulting request id, and stopPreloadById takes that id back to stop the
 * load. When FactoryManager has no play manager, no preload starts and stopping does nothing.
 */
package com.tencent.qqlive.multimedia.mediaplayer.cache;

import android.content.Context;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_ICacheMgr;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerUtils;

/**
 * <p>缓存管理类.
 * <p>    在播放视频之前可以调用接口预先缓存一部分数据.
 */
public class CacheMgr implements TVK_ICacheMgr {
    final private static String TAG = "MediaPlayerMgr[CacheMgr.java]";

    /**
     * 构造函数.
     * @param context 上下文环境, 未被使用
     */
    public CacheMgr(Context context) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.qqlive.multimedia.mediaplayer.api.TVK_ICacheMgr#preLoadVideoById(android.content.Context, com.tencent
     * .qqlive.multimedia.mediaplayer.api.TVK_UserInfo, com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo
     * , java.lang.String, boolean, long, long)
     */
    @Override
    public int preLoadVideoById(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo,
            String defn, boolean uiType, long firsttime, long othertime) {

        QLogUtil.i(TAG, "preload by vid , vid : " + ((playVideoInfo == null) ? "null" : playVideoInfo.getVid()));
        PlayerUtils.dealHevcLvSync(playVideoInfo, defn, false);
        PlayerUtils.dealRequestParams(playVideoInfo, null, 0);

        // Stays -1 when no play manager is available, so -1 is the failure result seen by callers.
        int nReval = -1;
        if (FactoryManager.getPlayManager() != null) {
            //应用层SDK，点播联网cgi时使用 upc 参数。
            FactoryManager.getPlayManager().setUpc(TencentVideo.mOriginalUpc);

            // The hot-video flag is true only when the play_window config value equals
            // "hot_video", ignoring case. A missing entry defaults to "" and gives false. The
            // firsttime and othertime values are passed through unchanged.
            nReval = FactoryManager.getPlayManager().setNextVid(context, playVideoInfo.getVid(), defn,
                    playVideoInfo.isNeedCharge(), uiType, "hot_video".equalsIgnoreCase(
                            playVideoInfo.getConfigMapValue("play_window", "")), firsttime, othertime, playVideoInfo.getExtraRequestParamsMap());
        }

        return nReval;
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.qqlive.multimedia.mediaplayer.api.TVK_ICacheMgr#stopPreloadById(int)
     */
    @Override
    public void stopPreloadById(int nReqID) {
        // The id passed in should be one returned by the long preLoadVideoById. Without a play
        // manager the call is ignored.
        if (FactoryManager.getPlayManager() != null) {
            FactoryManager.getPlayManager().stopPlay(nReqID);
        }

    }

    /*
     * (non-Javadoc)
     * @see com.tencent.qqlive.multimedia.mediaplayer.api.TVK_ICacheMgr#preLoadVideoById(android.content.Context, com.tencent
     * .qqlive.multimedia.mediaplayer.api.TVK_UserInfo, com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo
     * , java.lang.String)
     */
    @Override
    public void preLoadVideoById(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo, String defn) {

        // Unlike the long overload, this one skips everything when the video info is null and
        // reports no request id.
        if (playVideoInfo != null) {

            QLogUtil.i(TAG, "preload by vid , vid : " + playVideoInfo.getVid());
            PlayerUtils.dealHevcLvSync(playVideoInfo, defn, false);
            PlayerUtils.dealRequestParams(playVideoInfo, null, 0);

            if (FactoryManager.getPlayManager() != null) {
                //应用层SDK，点播联网cgi时使用 upc 参数。
                FactoryManager.getPlayManager().setUpc(TencentVideo.mOriginalUpc);
                // Fixed values are used here: uiType false and both times 0. The id returned by
                // setNextVid is discarded, so a preload started this way cannot be stopped by id
                // from this class.
                FactoryManager.getPlayManager().setNextVid(context, playVideoInfo.getVid(), defn,
                        playVideoInfo.isNeedCharge(), false, "hot_video".equalsIgnoreCase(
                        playVideoInfo.getConfigMapValue("play_window", "")), 0, 0, playVideoInfo.getExtraRequestParamsMap());
            }
        }
    }

}

/*
 * Declares the contract for a loop ad component. A caller sets a VideoLoopAdListener and calls
 * loadAd with the video info, vid and user. Results come back through onReceivedAd, with play URL
 * info and a total duration in milliseconds, or through onGetAdError, with a code and a realTime
 * flag. release frees the component's resources.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.List;
import java.util.Map;

public interface ITVKVideoLoopAdBase {

    public static final int AD_UNPACK_ERR            = 999;        // 解包失败

    public interface VideoLoopAdListener {
        public void onReceivedAd(final List<TVKAdPlayUrlInfo> playUrlList, final long totalDurationMs);
        public void onGetAdError(final int errorCode, final boolean realTime);
        public Object onCustomCommand(final String command, final Object param);
    }

    public void setVideoAdListener(final VideoLoopAdListener listener);

    /** 加载广告 */
    public void loadAd(final TVKPlayerVideoInfo playerVideoInfo, final String vid, final TVKUserInfo userInfo);

    /** 更新用户信息 */
    public void updateUserInfo(TVKUserInfo userInfo);
    
    /** 获取广告总时长 */
    public long getAdDuration();
    
    /** 设置广告策略信息  */
    public void setRealTimeStrategy(Map<String, Object> objList);

    /** 释放广告资源 */
    public void release();
}

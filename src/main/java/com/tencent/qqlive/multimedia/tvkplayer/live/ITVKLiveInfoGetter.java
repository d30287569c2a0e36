package com.tencent.qqlive.multimedia.tvkplayer.live;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.Map;

/**
 * Gets a live stream's play info; the result goes to the listener under the request's id.
 */
public interface ITVKLiveInfoGetter {

    int getDlnaUrl(TVKUserInfo userInfo, String programId, String definition,
                   Map<String, String> extraParams);

    void setOnGetLiveInfoListener(OnGetLiveInfoListener listener);

    interface OnGetLiveInfoListener {
        void onGetLiveInfoSucceed(int playId, TVKLiveVideoInfo liveInfo);

        void onGetLiveInfoFailed(int playId, TVKLiveVideoInfo liveInfo);
    }
}

package com.tencent.qqlive.multimedia.tvkplayer.live;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKErrorCodeUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the live info service's client (the live streams' play-info service is not
 * rebuilt here): every request reports failure, with a not-found return code, off the calling
 * thread. Only TVKGetVideoInfo's live branch asks it, and nothing in the app calls that class.
 */
public class TVKLiveInfoGetter implements ITVKLiveInfoGetter {

    private static final AtomicInteger sRequestId = new AtomicInteger(1);

    private OnGetLiveInfoListener mListener;

    public static TVKLiveInfoGetter create(Context context) {
        return new TVKLiveInfoGetter();
    }

    @Override
    public int getDlnaUrl(TVKUserInfo userInfo, String programId, String definition,
                          Map<String, String> extraParams) {
        final int playId = sRequestId.getAndIncrement();
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OnGetLiveInfoListener listener = mListener;
                if (listener != null) {
                    TVKLiveVideoInfo info = new TVKLiveVideoInfo();
                    info.setRetCode(TVKErrorCodeUtil.ERR_NOT_FOUND);
                    listener.onGetLiveInfoFailed(playId, info);
                }
            }
        });
        return playId;
    }

    @Override
    public void setOnGetLiveInfoListener(OnGetLiveInfoListener listener) {
        mListener = listener;
    }
}

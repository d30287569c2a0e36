/*
 * Adapts GetVideoInfo to the TVK_IUrlMgr interface. Each of the three request methods passes its
 * arguments unchanged to a single GetVideoInfo created in the constructor and returns that call's
 * result. Results arrive later through an inner listener, which relays them to the
 * OnGetUrlListener that is current at that moment and adds this manager as the source.
 */
package com.tencent.qqlive.multimedia.mediaplayer.backupapi;

import android.content.Context;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.multimedia.mediaplayer.cgilogic.GetVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.cgilogic.IGetVideoInfoListener;

/**
 * 播放地址管理类，根据传入的video info参数，获取需要播放的地址信息.
 */
public class UrlMgrImpl implements TVK_IUrlMgr {

    /**
     * Read at callback time, not at request time, so a listener set after a request still receives
     * that request's result.
     */
    private OnGetUrlListener mLis;

    /**
     * Registered once in the constructor. A callback that arrives while no OnGetUrlListener is set
     * is dropped and is not replayed later.
     */
    private IGetVideoInfoListener getVideoInfoListener = new IGetVideoInfoListener() {

        @Override
        public void onGetUrl(int reqId, final String url, final TVK_NetVideoInfo netVideoInfo) {
            if (mLis != null) {
                mLis.onGetUrl(UrlMgrImpl.this, reqId, url, netVideoInfo);
            }
        }

        @Override
        public void onGetUrlFailed(int reqId, final int errType, final int realErrorType, Object loadParams) {
            if (mLis != null) {
                mLis.onGetUrlFailed(UrlMgrImpl.this, reqId, errType, realErrorType, loadParams);
            }
        }
    };

    private GetVideoInfo mGetVideoInfo;

    public UrlMgrImpl() {
        mGetVideoInfo = new GetVideoInfo();
        mGetVideoInfo.setOnGetUrlListener(getVideoInfoListener);
    }

    @Override
    public int getPlayInfo(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo, String defn,
            int mFlag) throws IllegalAccessException {
        // The return value is whatever GetVideoInfo returns, either a request id or -1.
        // Authorization and argument exceptions pass straight through.
        return mGetVideoInfo.getPlayInfo(context, userInfo, playVideoInfo, defn, mFlag);
    }

    @Override
    public int getPlayUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo, String defn,
            int mFlag) throws IllegalAccessException {
        return mGetVideoInfo.getPlayUrl(context, userInfo, playVideoInfo, defn, mFlag);
    }

    @Override
    public int getDlnaUrl(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playVideoInfo, String defn,
            int mFlag) throws IllegalAccessException {
        return mGetVideoInfo.getDlnaUrl(context, userInfo, playVideoInfo, defn, mFlag);
    }

    @Override
    public void setOnGetUrlListener(OnGetUrlListener listener) {
        // Replaces any earlier listener. Setting null stops relaying, but requests already started
        // keep running.
        mLis = listener;
    }
}

package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

/**
 * What a play download reports to the player, and asks of it: the play info (parsed, as data or
 * as an error), download progress of the clips, and the player's position and buffer.
 */
public interface ITVKPlayListener {

    void onCurrentPlayCDNURLCallBack(int playId, String url);

    void onPlayProgress(long downSize, long totalSize);

    void onPlayInfoSuccess(int playId, TVKCGIVideoInfo info);

    /**
     * obj is the play info's answer: a JCE response, a parsed info, or its JSON or XML text.
     */
    void onPlayInfoData(int playId, Object obj, TVKPlayDataInfo playInfo);

    void onPlayInfoError(int playId, String errorCode, Object vinfoJce);

    long getPlayerBufferLength();

    long getCurrentPosition();

    int getCurrentPlayClipNo();

    long getAdvRemainTime();

    void onCurrentPlayClipDownLoadFinish(int playId, int downloadId);

    void onCurrentPlayClipConnectFailed(int playId);

    void onCurrentPlayClipConnectSuccess(int playId);

    void onPlayError(int playId, int player_errorcode, String body);

    void onCurrentVideoAllDownloadFinish(int playId);

    void onLoopVideoStartPlay(String url);

    void onLoopAdvStartPlay(String url);

    void onPlayByUrlError(String errorCodes, String info);

    void onPlayRequestError(String url, int retcode);

    Object onPlayCallback(int playId, Object arg1, Object arg2, Object arg3);

    String getPlayInfo(int playId);
}

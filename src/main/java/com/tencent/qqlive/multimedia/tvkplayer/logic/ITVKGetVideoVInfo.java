package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

/**
 * The player side of TVKGetVideoInfoWrapper: the parsed play info or its error, then what the
 * download reports while it plays. A video downloaded directly (no P2P engine registered) reports
 * only the play info, so the download callbacks default to doing nothing and the queries to 0.
 */
public interface ITVKGetVideoVInfo {

    void onPlayInfoDataPlayer(int playId, TVKVideoInfo videoInfo);

    /**
     * info is the error's payload: a TVKErrorInfo, the service's answer, or "" / null.
     */
    void onPlayInfoErrorPlayer(int playId, int errCode, Object info);

    default void onPlayProgress(long downSize, long totalSize) {
    }

    default long getPlayerBufferLength() {
        return 0;
    }

    default long getCurrentPosition() {
        return 0;
    }

    default int getCurrentPlayClipNo() {
        return 0;
    }

    default long getAdvRemainTime() {
        return 0;
    }

    default void onCurrentPlayClipDownLoadFinish(int playId, int downloadId) {
    }

    default void onCurrentPlayClipConnectFailed(int playId) {
    }

    default void onCurrentPlayClipConnectSuccess(int playId) {
    }

    default void onPlayError(int playId, int playerErrorCode, String body) {
    }

    default void onCurrentVideoAllDownloadFinish(int playId) {
    }

    default void onLoopVideoStartPlay(String url) {
    }

    default void onLoopAdvStartPlay(String url) {
    }

    default void onPlayByUrlError(String errorCodes, String info) {
    }

    default void onPlayRequestError(String url, int retcode) {
    }

    default Object onPlayCallback(int playId, Object arg1, Object arg2, Object arg3) {
        return null;
    }

    default String getPlayInfo(int playId) {
        return null;
    }
}

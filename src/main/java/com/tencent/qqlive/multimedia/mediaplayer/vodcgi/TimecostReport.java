package com.tencent.qqlive.multimedia.mediaplayer.vodcgi;

import com.tencent.httpproxy.apiinner.ITimecostReport;

/**
 * Answers ITimecostReport queries: every timing and error query returns 0, while the play URL and
 * CDN id come from the VideoInfo given at construction.
 */
public class TimecostReport implements ITimecostReport{

    private VideoInfo mVideoInfo = null;

    public TimecostReport(VideoInfo videoInfo){

        mVideoInfo = videoInfo;
    }

    public int syncTime() {
        return 0;
    }

    public int getvinfo() {
        return 0;
    }

    public int getM3U8() {
        return 0;
    }

    public int getkey() {
        return 0;
    }

    public int getTS(int tsIndex) {
        return 0;
    }

    public int getErrorCode(int tsIndex) {
        return 0;
    }

    public int getDNSTime(int tsIndex) {
        return 0;
    }

    public int getConnectTime(int tsIndex) {
        return 0;
    }

    public int getDataRecvTime(int tsIndex) {
        return 0;
    }

    public String getPlayURL() {
        return mVideoInfo.getPlayUrl();
    }

    /**
     * Passes the first CDN id through String.valueOf. This method and getPlayURL both need the
     * constructor's VideoInfo to be non-null, since both call into it.
     */
    public String getCDNID() {
        return String.valueOf(mVideoInfo.getFirstCdnId());
    }
}

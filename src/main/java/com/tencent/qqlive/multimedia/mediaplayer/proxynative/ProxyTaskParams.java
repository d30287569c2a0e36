/*
 * Input handed through ProxyMgr.startTask to native_startProxyTask: the ProxyMediaInfo array plus
 * a PROXY_TASK_TYPE code that defaults to -1.
 */
package com.tencent.qqlive.multimedia.mediaplayer.proxynative;

public class ProxyTaskParams {
    public static final int PROXY_TASK_TYPE_UNKNOWN = -1;
    public static final int PROXY_TASK_TYPE_MERGE = 0;
    public static final int PROXY_TASK_TYPE_HLS = 1;
    public static final int PROXY_TASK_TYPE_MP4 = 2;

    public ProxyMediaInfo [] mMediaInfos = null;
    public int mPorxyTaskType = PROXY_TASK_TYPE_UNKNOWN;

    public ProxyTaskParams () {

    }
}

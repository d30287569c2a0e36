package com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative;

/**
 * What a local proxy task serves: its streams and the task's type.
 */
public class TVKProxyTaskParams {
    public TVKProxyMediaInfo[] mMediaInfos;
    public int mProxyTaskType;
}

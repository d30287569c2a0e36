package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKPlayManager;

/**
 * Where the P2P download engine registers itself. This build carries no P2P engine, so until one
 * registers, getPlayManager is null and the player downloads directly.
 */
public class TVKFactoryManager {

    private static ITVKPlayManager sPlayManager;

    public static synchronized ITVKPlayManager getPlayManager() {
        return sPlayManager;
    }

    public static synchronized void setPlayManager(ITVKPlayManager playManager) {
        sPlayManager = playManager;
    }
}

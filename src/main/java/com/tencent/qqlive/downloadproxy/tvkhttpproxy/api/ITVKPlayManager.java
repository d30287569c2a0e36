package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

/**
 * The P2P download engine as the player sees it: its version and whether P2P runs.
 */
public interface ITVKPlayManager {

    String getCurrentVersion();

    boolean isExistP2P();
}

package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadEventChangeListener;

/**
 * The download engine's side of the app's device events: it keeps the current network status and
 * whether the app is in front, for the engine's downloads to follow.
 */
public class TVKDownloadEventChangeListenerImp implements ITVKDownloadEventChangeListener {

    private static final TVKDownloadEventChangeListenerImp sInstance = new TVKDownloadEventChangeListenerImp();

    private volatile int mNetworkStatus = 1;
    private volatile boolean mInFront = true;

    public static TVKDownloadEventChangeListenerImp getInstance() {
        return sInstance;
    }

    @Override
    public void onNetworkChange(int prevStatus, int currentStatus) {
        mNetworkStatus = currentStatus;
    }

    @Override
    public void onSwitchFront() {
        mInFront = true;
    }

    @Override
    public void onSwitchBackground() {
        mInFront = false;
    }

    public int getNetworkStatus() {
        return mNetworkStatus;
    }

    public boolean isInFront() {
        return mInFront;
    }
}

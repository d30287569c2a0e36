package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

/**
 * What the app tells the download engine about the device: network changes (1 none, 2 wifi,
 * 3 mobile) and the app moving to the front or back.
 */
public interface ITVKDownloadEventChangeListener {

    void onNetworkChange(int prevStatus, int currentStatus);

    void onSwitchFront();

    void onSwitchBackground();
}

package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * The download proxy's part of the player config the server sends: the whole config document,
 * kept for the proxy's next start, and the one its updater uses.
 */
public class TVKDownloadProxyConfig {

    private static final TVKDownloadProxyConfig sInstance = new TVKDownloadProxyConfig();

    private volatile String mServerConfig;
    private volatile String mUpdateServerConfig;

    public static TVKDownloadProxyConfig getInstance() {
        return sInstance;
    }

    public void setServerConfig(String config) {
        mServerConfig = config;
    }

    public String getServerConfig() {
        return mServerConfig;
    }

    public void setUpdateServerConfig(String config) {
        mUpdateServerConfig = config;
    }

    public String getUpdateServerConfig() {
        return mUpdateServerConfig;
    }
}

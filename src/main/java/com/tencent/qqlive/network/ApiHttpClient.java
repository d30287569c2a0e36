/*
 * Caches one OkHttpClient from HttpClientUtils and clears it when the network connects or changes,
 * so the next getHttpClient call builds a client whose proxy and timeouts fit the current network.
 * The cache is filled lazily under the instance lock and cleared on an IO thread.
 */
package com.tencent.qqlive.network;

import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.ThreadManager;

import okhttp3.OkHttpClient;

public class ApiHttpClient implements NetworkMonitor.ConnectivityChangeListener {

    private volatile OkHttpClient mHttpClient;

    public ApiHttpClient() {
        NetworkMonitor.getInstance().register(this);
    }

    public synchronized OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = HttpClientUtils.getHttpClient();
        }

        return mHttpClient;
    }

    private synchronized void reset() {
        mHttpClient = null;
    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo info) {
        resetAsync();
    }

    /**
     * A disconnect keeps the cached client; it is replaced only after a later connect or change.
     */
    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo info) {
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo old, AppNetworkUtils.NetInfo newInfo) {
        resetAsync();
    }

    private void resetAsync() {
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }
}

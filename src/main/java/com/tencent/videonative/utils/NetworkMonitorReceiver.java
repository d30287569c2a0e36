/*
 * Handles broadcasts by handing the work to ThreadDispatcher. Only connectivity-change intents
 * that carry a network-info extra go on: first NetworkStateUtil is notified, then the context and
 * intent are passed to NetworkChangeDispatcher.
 */
package com.tencent.videonative.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监听广播接收器
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ThreadDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any other action, or a missing network-info extra, ends the task with nothing
                // done.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                        && (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO) != null) {
                    NetworkStateUtil.onNetworkChanged();
                    NetworkChangeDispatcher.getInstance().dispatch(context, intent);
                }
            }
        });
    }

}

package com.tencent.qqlive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 接收系统网络变化广播，刷新 AppNetworkUtils 的网络状态(由它通知 NetworkMonitor)。
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ThreadManager.getInstance().execIo(new Runnable() {
                @Override
                public void run() {
                    AppNetworkUtils.refreshNetwork();
                }
            });
        }
    }
}

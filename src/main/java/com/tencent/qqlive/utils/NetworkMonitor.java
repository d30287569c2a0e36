package com.tencent.qqlive.utils;

/**
 * 网络状态变化的分发：AppNetworkUtils.refreshNetwork 检测到变化后通知注册的监听者。
 */
public class NetworkMonitor {

    public interface ConnectivityChangeListener {
        void onConnected(AppNetworkUtils.NetInfo netInfo);

        void onDisconnected(AppNetworkUtils.NetInfo oldNetInfo);

        void onConnectivityChanged(AppNetworkUtils.NetInfo oldNetInfo, AppNetworkUtils.NetInfo newNetInfo);
    }

    private static final NetworkMonitor sInstance = new NetworkMonitor();

    private final ListenerMgr<ConnectivityChangeListener> listeners = new ListenerMgr<>();

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    public void register(ConnectivityChangeListener listener) {
        // 首次注册时建立网络状态缓存并注册系统广播
        AppNetworkUtils.getNetInfo();
        listeners.register(listener);
    }

    public void unregister(ConnectivityChangeListener listener) {
        listeners.unregister(listener);
    }

    public void notifyConnected(final AppNetworkUtils.NetInfo netInfo) {
        listeners.startNotify(new ListenerMgr.INotifyCallback<ConnectivityChangeListener>() {
            @Override
            public void onNotify(ConnectivityChangeListener listener) {
                listener.onConnected(netInfo);
            }
        });
    }

    public void notifyDisconnected(final AppNetworkUtils.NetInfo oldNetInfo) {
        listeners.startNotify(new ListenerMgr.INotifyCallback<ConnectivityChangeListener>() {
            @Override
            public void onNotify(ConnectivityChangeListener listener) {
                listener.onDisconnected(oldNetInfo);
            }
        });
    }

    public void notifyChanged(final AppNetworkUtils.NetInfo oldNetInfo, final AppNetworkUtils.NetInfo newNetInfo) {
        listeners.startNotify(new ListenerMgr.INotifyCallback<ConnectivityChangeListener>() {
            @Override
            public void onNotify(ConnectivityChangeListener listener) {
                listener.onConnectivityChanged(oldNetInfo, newNetInfo);
            }
        });
    }
}

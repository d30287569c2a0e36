/*
 * Process-wide singleton that turns connectivity changes and foreground/background switches into
 * callbacks on download-event listeners. register adds the TVK download event listener and pushes
 * an initial change from status 1 to the current status. It then subscribes to NetworkMonitor and
 * AppSwitchObserver so that later events are relayed. Network states are reduced to codes 1 (no
 * network), 2 (Wi-Fi) and 3 (any other available network), and each network change is logged
 * before it is fanned out through ListenerMgr.
 */
package com.tencent.firevideo.modules.player.helper;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadEventChangeListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKDownloadEventChangeListenerImp;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppNetworkUtils.NetInfo;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.NetworkMonitor;

/**
 * 事件通知处理管理类，包括通知上层网络变化<br/>
 */
public class DownloadNetworkNotifier implements AppSwitchObserver.IFrontBackgroundSwitchListener,
        NetworkMonitor.ConnectivityChangeListener {

    /**
     * Receives every relayed event; listeners are added only in register.
     */
    private ListenerMgr<ITVKDownloadEventChangeListener> listeners;

    private DownloadNetworkNotifier() {
        listeners = new ListenerMgr<>();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is created once even across threads.
     */
    private static final class InstanceHolder {
        private static final DownloadNetworkNotifier instance = new DownloadNetworkNotifier();
    }

    public static DownloadNetworkNotifier getInstance() {
        return InstanceHolder.instance;
    }

    public void register() {
        // The listener is added before the first notify so that it receives the initial status.
        listeners.register(TVKDownloadEventChangeListenerImp.getInstance());
        // The previous state is reported as no network, so listeners learn the current state
        // before any connectivity event arrives.
        notifyNetworkChange(1, getCurrentNetworkStatus());
        NetworkMonitor.getInstance().register(this);
        AppSwitchObserver.register(this);
    }

    /**
     * 网络状态：1 无网络，2 WiFi，3 移动网络
     */
    private int getNetworkStatus(NetInfo netInfo) {
        if (!netInfo.isAvailable()) {
            return 1;
        }
        if (netInfo.isWiFi()) {
            return 2;
        }
        return 3;
    }

    private int getCurrentNetworkStatus() {
        NetInfo netInfo = AppNetworkUtils.getNetInfo();
        return getNetworkStatus(netInfo);
    }

    @Override
    public void onConnected(NetInfo netInfo) {
        // The passed info is ignored and the state is queried afresh, so a Wi-Fi connection
        // reports 1 -> 2.
        notifyNetworkChange(1, getCurrentNetworkStatus());
    }

    @Override
    public void onDisconnected(NetInfo netInfo) {
        // The new state is always 1, and the old state is derived from the given info; for
        // example, info still describing Wi-Fi yields 2 -> 1.
        notifyNetworkChange(getNetworkStatus(netInfo), 1);
    }

    @Override
    public void onConnectivityChanged(NetInfo oldInfo, NetInfo newInfo) {
        notifyNetworkChange(getNetworkStatus(oldInfo), getNetworkStatus(newInfo));
    }

    /**
     * Both arguments are final because the anonymous handler below captures them for each
     * listener.
     */
    private void notifyNetworkChange(final int prevStatus, final int currentStatus) {
        LogUtils.log("DownloadEventNotifyManager",
                "onNetworkChange,oldStatus=%d,newStatus=%d", prevStatus, currentStatus);
        listeners.startNotify(new ListenerMgr.IListenerHandler<ITVKDownloadEventChangeListener>() {
            @Override
            public void handle(ITVKDownloadEventChangeListener listener) {
                listener.onNetworkChange(prevStatus, currentStatus);
            }
        });
    }

    /**
     * Front and back switches are forwarded as they are, with no network status and no logging.
     */
    @Override
    public void onSwitchFront() {
        listeners.startNotify(new ListenerMgr.IListenerHandler<ITVKDownloadEventChangeListener>() {
            @Override
            public void handle(ITVKDownloadEventChangeListener listener) {
                listener.onSwitchFront();
            }
        });
    }

    @Override
    public void onSwitchBackground() {
        listeners.startNotify(new ListenerMgr.IListenerHandler<ITVKDownloadEventChangeListener>() {
            @Override
            public void handle(ITVKDownloadEventChangeListener listener) {
                listener.onSwitchBackground();
            }
        });
    }
}

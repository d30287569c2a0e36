/*
 * Loads user interest data once a network is available: immediately if one is active when
 * executed, otherwise on the first connection reported by NetworkMonitor.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.home.interest.UserInterestManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

/**
 * 有网络时直接加载, 否则等网络连接后再加载
 */
public class UserInterestTagListInitTask extends BaseInitTask implements NetworkMonitor.ConnectivityChangeListener {
    private final static String TAG = "UserInterestTagListInitTask";

    public UserInterestTagListInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        LogUtils.logDebug(TAG, "execute UserInterestTagListInitTask");
        if (AppNetworkUtils.isNetworkActive()) {
            UserInterestManager.getInstance().loadData();
        } else {
            // Registering this keeps the task referenced by NetworkMonitor until onConnected
            // unregisters it.
            NetworkMonitor.getInstance().register(this);
        }
    }

    /**
     * Only the connected event is acted on; connectivity changes and disconnections are ignored.
     */
    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo oldNetInfo, AppNetworkUtils.NetInfo currentNetInfo) {

    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo netInfo) {
        UserInterestManager.getInstance().loadData();
        // Unregistering right after the load means later reconnections do not load again.
        NetworkMonitor.getInstance().unregister(this);
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo netInfo) {

    }
}

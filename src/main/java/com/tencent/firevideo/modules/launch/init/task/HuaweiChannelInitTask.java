/*
 * Fetches a channel-info string from a vendor service over a bound IPC connection and keeps it in
 * static state backed by preferences. execute binds only when RemoteConfig.reportHuaweiChannelInfo
 * is on, the DeviceUtils device check passes and getChannelInfo2 finds nothing cached. The
 * connection callback reads the string, stores it through saveChannelInfo and unbinds.
 * VideoReportInitTask reads the value through getChannelInfo2, which returns "" until execute has
 * set loggedIn in this process.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.modules.login.DeviceUtils;

/**
 * 华为渠道信息查询
 */

public class HuaweiChannelInitTask extends BaseInitTask {
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // On a RemoteException nothing is saved, but the unbind below still runs, so the
                // binding ends after one query either way.
                String channelInfo = IPPSChannelInfoService.Stub.asInterface(service).getChannelInfo();
                saveChannelInfo(channelInfo);
                LogUtils.logInfoFormat("HuaWeiChannelInfoInitTa", "onServiceConnected: channelInfo=" + HuaweiChannelInitTask.channelInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            FireApplication.getInstance().unbindService(connection);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logInfoFormat("HuaWeiChannelInfoInitTa", "onServiceDisconnected: name=" + name);
        }
    };

    /**
     * Starts empty; while it is empty, each getChannelInfo2 call falls back to the preference
     * store.
     */
    private static String channelInfo = "";
    /**
     * Set only by execute, from the DeviceUtils device check, so it stays false and
     * getChannelInfo2 returns "" before execute runs.
     */
    private static boolean loggedIn;

    public HuaweiChannelInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        if (RemoteConfig.reportHuaweiChannelInfo()) {
            loggedIn = DeviceUtils.isHuaweiDevice();
            // Binding is skipped when getChannelInfo2 already has a value, for example one saved
            // to preferences by an earlier run.
            if (loggedIn && TextUtils.isEmpty(getChannelInfo2())) {
                Intent intent = new Intent();
                intent.setAction("com.huawei.android.hms.CHANNEL_SERVICE");
                intent.setPackage("com.huawei.hwid");
                FireApplication.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    static String getChannelInfo2() {
        // The remote switch is checked again on every call, so turning it off makes this return ""
        // even when a value is stored.
        if (loggedIn && RemoteConfig.reportHuaweiChannelInfo()) {
            if (TextUtils.isEmpty(channelInfo)) {
                channelInfo = PrefsHelper.getString2("HuaWeiChannelInfo", "");
            }
            return channelInfo;
        }
        return "";
    }

    private static void saveChannelInfo(String channelInfo) {
        storeChannelInfo(channelInfo);
    }

    private static void storeChannelInfo(String channelInfo) {
        HuaweiChannelInitTask.channelInfo = channelInfo;
        PrefsHelper.putString2("HuaWeiChannelInfo", channelInfo);
    }

}

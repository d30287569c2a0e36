/*
 * Requests one Wi-Fi scan and reports the outcome as an int code through ScanResultCallback. The
 * codes are 0 when a scan-results broadcast arrives, -1 without permission or a WifiManager, -3
 * when startScan returns false, and -2 when it throws. A receiver is registered on the application
 * context before the scan starts, and the failure branches or the receiver itself unregister it.
 * Each call replaces the stored callback, so only the latest caller hears later results.
 */
package com.tencent.firevideo.common.global.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * wifi扫描
 */
public class WifiScanManager {
    private ResultReciever resultReceiver;
    private ScanResultCallback callback;

    public void startScan(ScanResultCallback callback) {
        this.callback = callback;
        LogUtils.logDebug("WifiScanManager", "startScan hasScanningPermission()=" + hasScanningPermission());
        if (!hasScanningPermission()) {
            notifyResult(-1);
            return;
        }
        WifiManager manager = (WifiManager) FireApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            notifyResult(-1);
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);//scan有结果的通知
        // Dropping any earlier receiver first keeps at most one registered, so repeated calls do
        // not stack receivers.
        unregisterResultReceiver();
        resultReceiver = new ResultReciever();
        FireApplication.getInstance().getApplicationContext().registerReceiver(resultReceiver, intentFilter);

        try {
            boolean result = manager.startScan();
            if (!result) {
                notifyResult(-3);
                unregisterResultReceiver();
            }
        } catch (Exception e) {
            LogUtils.logWarn("WifiScanManager", e.toString());
            notifyResult(-2);
            unregisterResultReceiver();
        }
    }

    private void unregisterResultReceiver() {
        if (resultReceiver == null) {
            return;
        }
        try {
            FireApplication.getInstance().getApplicationContext().unregisterReceiver(resultReceiver);
        } catch (Exception e) {//有可能receiver已经被unregister了,再次调用会抛异常
        } finally {
            resultReceiver = null;
        }

    }

    private boolean hasScanningPermission() {
        // Below Android O no runtime check is made. From O on, all three permissions, including
        // coarse location, must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        return PermissionManager.getInstance().areAllGranted(FireApplication.getInstance(),
                "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    private void notifyResult(int result) {
        if (callback != null) {
            callback.onScanResult(result);
        }
    }

    public class ResultReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logDebug("WifiScanManager", "ResultReciever,onReceive");
            // Unregistering before notifying means later scan broadcasts are ignored until
            // startScan is called again.
            unregisterResultReceiver();
            notifyResult(0);
        }
    }

    public interface ScanResultCallback {
        void onScanResult(int result);
    }
}

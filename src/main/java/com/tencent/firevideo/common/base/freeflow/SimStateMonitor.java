/*
 * Adds SIM-state tracking on top of the connectivity forwarding. A SIM_STATE_CHANGED broadcast is
 * mapped to 1 when the SIM is ready and 2 for any other state. A change of that value resets the
 * free-flow state through the callback. When the SIM becomes ready, the current mobile status is
 * re-reported as well. If receiver registration fails, the error is logged and only connectivity
 * events reach the callback.
 */
package com.tencent.firevideo.common.base.freeflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.AppNetworkUtils;

class SimStateMonitor extends NetworkUpdateMonitor {

    private final String tag = getClass().getSimpleName();
    /**
     * Starts at the platform's unknown value, which never equals 1 or 2, so the first broadcast
     * always counts as a change.
     */
    private int lastSimState = TelephonyManager.SIM_STATE_UNKNOWN;

    SimStateMonitor(FreeFlowCallback callback) {
        super(callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        try {
            FireApplication.getInstance().registerReceiver(new SimStateReceiver(), filter);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(tag, "Exception in registerReceiver", e);
        }
    }

    // simState: 1 表示 SIM 卡可用，2 表示不可用
    private void onSimStateChanged(int simState) {
        if (simState != lastSimState) {
            lastSimState = simState;
            // The reset comes first, so the manager sees state 2 in the following
            // onMobileNetworkChanged and requests a refresh if on mobile.
            getCallback().resetFreeFlowState();
            // 当Sim卡状态有效的情况下，立刻更新免流状态
            if (simState == 1) {
                getCallback().onMobileNetworkChanged(AppNetworkUtils.isMobileNetwork(FireApplication.getInstance()));
            }
            log("SIM Card " + (simState == 1 ? "Valid" : "Invalid"));
        }
    }

    private void log(String content) {
        LogUtils.logDebug(tag, content);
    }

    private class SimStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    int simState = tm.getSimState();
                    log("onReceive state:" + simState);
                    // Absent, locked and other non-ready states all collapse to 2, so moving
                    // between them triggers nothing.
                    if (simState != TelephonyManager.SIM_STATE_READY) {
                        onSimStateChanged(2);
                    } else {
                        onSimStateChanged(1);
                    }
                }
            }
        }
    }
}

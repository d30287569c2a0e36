/*
 * Forwards connectivity events from NetworkMonitor to the callback as a single "is mobile" flag,
 * with disconnection reported as false. The constructor registers with NetworkMonitor, so events
 * can arrive as soon as a subclass finishes constructing. It also reads the default data
 * subscription id: the public API on N and later, reflection on Lollipop through M, and -1
 * otherwise or on failure.
 */
package com.tencent.firevideo.common.base.freeflow;

import android.os.Build;
import android.telephony.SubscriptionManager;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;

import java.lang.reflect.Method;

class NetworkUpdateMonitor extends CallbackHolder implements NetworkMonitor.ConnectivityChangeListener {
    /**
     * Reflection handles are cached statically across instances after the first successful lookup.
     */
    private static Class telephonyClass;
    private static Method defaultDataSubIdMethod;
    private long lastSubId = -1;

    NetworkUpdateMonitor(FreeFlowCallback callback) {
        super(callback);
        NetworkMonitor.getInstance().register(this);
    }

    @Override
    public void onConnected(AppNetworkUtils.NetInfo cur) {
        logNetInfo("onConnected ", cur);
        updateConnectivity(cur);
    }

    @Override
    public void onDisconnected(AppNetworkUtils.NetInfo pre) {
        logNetInfo("onDisconnected ", pre);
        updateConnectivity(null);
    }

    @Override
    public void onConnectivityChanged(AppNetworkUtils.NetInfo pre, AppNetworkUtils.NetInfo cur) {
        logNetInfo("onConnectivityChanged ", cur);
        updateConnectivity(cur);
    }

    private void logNetInfo(String tag, AppNetworkUtils.NetInfo info) {
        // getDefaultDataSubId runs on every log call, including the reflective path on older
        // releases.
        LogUtils.logDebug("NetworkUpdateMonitor", tag + " " + (info == null ? " null " :
                (" isAvailable:" + info.isAvailable() + " isMobile:" + info.isMobile() + " isWiFi:" + info.isWiFi()))
                + " getDefaultDataSubId:" + getDefaultDataSubId());
    }

    private void updateConnectivity(AppNetworkUtils.NetInfo cur) {
        // A null info, as sent for disconnection, counts as not mobile.
        boolean mobile = cur != null && cur.isMobile();
        if (mobile) {
            long subId = getDefaultDataSubId();
            if (subId != lastSubId || subId == -1) {
                // 数据卡ID变化（首次进入时默认是-1）或为-1时，记录当前数据卡ID
                lastSubId = subId;
            }
        }
        // Invoked on every event, whether or not the mobile flag changed, so receivers must
        // tolerate repeats.
        getCallback().onMobileNetworkChanged(mobile);
    }

    private static long getDefaultDataSubId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (telephonyClass == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Both branches resolve the same class; the name lookup is used below API
                        // 22.
                        telephonyClass = SubscriptionManager.class;
                    } else {
                        telephonyClass = Class.forName("android.telephony.SubscriptionManager");
                    }
                }
                if (defaultDataSubIdMethod == null) {
                    // The getDefaultDataSubId method is looked up once and cached in the static
                    // field.
                    defaultDataSubIdMethod = telephonyClass.getDeclaredMethod("getDefaultDataSubId");
                }
                defaultDataSubIdMethod.setAccessible(true);
                Object result = defaultDataSubIdMethod.invoke(null);
                // Both Long and Integer results are widened to long.
                if (result instanceof Long) {
                    return (Long) result;
                } else if (result instanceof Integer) {
                    return (Integer) result;
                } else {
                    LogUtils.logError("NetworkUpdateMonitor", "result is not long result:" + result);
                }
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable("NetworkUpdateMonitor", "Exception in getDefaultDataSubId", e);
            }
        }
        // Reached below Lollipop, after an exception, or when the result has any other type.
        return -1;
    }
}

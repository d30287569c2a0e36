package com.tencent.firevideo.common.base.freeflow.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.services.carrier.CarrierSubscription;

/**
 * 当前 SIM 卡与运营商订购的判断
 */
public class SimCarrier {
    private static volatile String cachedSubscriberId;

    /** A subscription gives free flow when it is valid and its traffic isn't used up. */
    public static boolean isSubscriptionUsable(CarrierSubscription subscription) {
        return subscription != null && subscription.isAvailable() && !subscription.isFlowRunOut();
    }

    /** Carrier type of the subscription: 1 Unicom, 2 Telcom, 3 Mobile, 0 none. */
    public static int getNetworkType(CarrierSubscription subscription) {
        return subscription == null ? 0 : subscription.getType();
    }

    public static boolean isCarrierChanged(CarrierSubscription current, CarrierSubscription previous) {
        return getNetworkType(current) != getNetworkType(previous);
    }

    /**
     * IMSI of the SIM in use, read once and cached until clearCachedSubscriberId; "" when it can't
     * be read.
     */
    public static String getSubscriberId() {
        String id = cachedSubscriberId;
        if (id == null) {
            id = "";
            try {
                TelephonyManager tm = (TelephonyManager) FireApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = tm == null ? null : tm.getSubscriberId();
                if (imsi != null) {
                    id = imsi;
                }
            } catch (Throwable e) {
                // no permission or no telephony
            }
            cachedSubscriberId = id;
        }
        return id;
    }

    public static void clearCachedSubscriberId() {
        cachedSubscriberId = null;
    }
}

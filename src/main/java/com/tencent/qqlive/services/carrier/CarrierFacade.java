/*
 * Process-wide static access point that routes carrier queries, feature switches, logging, storage
 * and time through one host-supplied CarrierDelegate. Every forwarding method calls the delegate
 * when one is installed and otherwise returns a fixed fallback: the system clock, true for the
 * feature switches, false for isCarrierEnabled and for requests, null for lookups, and -1 for
 * getCarrierLong. A separate static context is kept for CarrierManager, set by init or found
 * lazily by getContext. Installing the delegate early matters, because until then callers only see
 * these fallbacks.
 */
package com.tencent.qqlive.services.carrier;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlive.utils.AndroidUtils;

import java.util.Map;

public class CarrierFacade {

    /**
     * Mutable status record handed to Callback<CarrierStatus>; MobileSubscription.updateFromStatus
     * reads state, subscribedDate, flowRunOut, subscribeTime and unsubscribeTime from it.
     * freeFlowType, hollywoodStatus and subType start at -1, and message and imsi start as empty
     * strings, instead of the language defaults.
     */
    public static class CarrierStatus {
        /**
         * In updateFromStatus, 0 takes lastStateChangeTime from subscribeTime and 1 takes it from
         * unsubscribeTime; any other value leaves it unchanged.
         */
        public int state;
        public long subscribeTime;
        public long unsubscribeTime;
        public long expireTime;
        public long subscribedDate;
        public int freeFlowType = -1;
        public long lastSyncTime;
        public long lastTryTime;
        public int code;

        public String message = "";

        /**
         * Copied into MobileSubscription.flowRunOut, where exactly 1 makes isFlowRunOut true.
         */
        public int flowRunOut;

        public String imsi = "";

        /** Telcom order period. */
        public long startDate;
        /** End of the order period (Unicom: valid until this time after a cancellation). */
        public long endDate;

        /** Unicom order details. */
        public int hollywoodStatus = -1;
        public long trafficMegaBytes;
        public long trafficRecordDate;
        /** 2 for the king card. */
        public int subType = -1;
        public String realUserPhone;
        public String userMob;
        /** Time the order was placed (state 0). */
        public long newUserTime;
        /** Time the order was cancelled (state 1). */
        public long subscribedTime;
    }

    /**
     * Result hook for the request methods; the facade never invokes it itself, so with no delegate
     * a request returns false and the callback is dropped.
     */
    public interface Callback<T> {
        void onResult(int errorCode, T value);
    }

    /**
     * Host implementation behind the static methods below; each one passes its arguments through
     * unchanged when a delegate is installed.
     */
    public interface CarrierDelegate {

        long currentTimeMillis();

        void logEvent(String key, String... values);

        boolean isBusinessEnabled();

        boolean isNetworkEnabled();

        boolean isPushEnabled();

        boolean isStatEnabled();

        SharedPreferences getSharedPreferences(String name);

        boolean isCarrierEnabled();

        boolean requestCarrierString(int carrierType, Callback<String> callback);

        String getCarrierString(int carrierType, String key);

        boolean requestSubscriptionStatus(int carrierType, String imsi, String mob, Callback<CarrierStatus> callback);

        boolean requestVoidResult(String cmccOrder, String sign, int carrierType, Callback<Void> callback);

        boolean requestStringByKey(String key, int carrierType, Callback<String> callback);

        String getCarrierName(int carrierType);

        boolean requestInteger(Callback<Integer> callback);

        long getCarrierLong(int carrierType);

        Map<String, Object> getCarrierMap(int carrierType);
    }

    /**
     * Set once by init or lazily by getContext, and never cleared afterwards.
     */
    static Context context;

    /**
     * While null, every forwarding method returns its fallback value.
     */
    static CarrierDelegate delegate;

    /**
     * Only the first successful call takes effect. An Application is stored as given, any other
     * non-null context is replaced by its application context, and nothing is stored when that is
     * null or the argument is null.
     */
    public static void init(Context context) {
        if (CarrierFacade.context == null) {
            if (context instanceof Application) {
                CarrierFacade.context = context;
            } else if (context != null) {
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    CarrierFacade.context = appContext;
                }
            }

        }
    }

    /**
     * A null argument is ignored, so a delegate can be replaced but never removed.
     */
    public static void setDelegate(CarrierDelegate delegate) {
        if (delegate != null) {
            CarrierFacade.delegate = delegate;
        }
    }

    /**
     * Routing time through the delegate lets the host supply the clock that MobileSubscription
     * uses in getStatus and updateFromStatus; without a delegate the system wall clock is used.
     */
    public static long currentTimeMillis() {
        if (delegate != null) {
            return delegate.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    public static void logEvent(String key, String... values) {
        if (delegate != null) {
            delegate.logEvent(key, values);
        }
    }

    /**
     * The four feature switches default to enabled without a delegate, unlike isCarrierEnabled,
     * which defaults to false.
     */
    public static boolean isBusinessEnabled() {
        if (delegate != null) {
            return delegate.isBusinessEnabled();
        }
        return true;
    }

    public static boolean isNetworkEnabled() {
        if (delegate != null) {
            return delegate.isNetworkEnabled();
        }
        return true;
    }

    public static boolean isPushEnabled() {
        if (delegate != null) {
            return delegate.isPushEnabled();
        }
        return true;
    }

    public static boolean isStatEnabled() {
        if (delegate != null) {
            return delegate.isStatEnabled();
        }
        return true;
    }

    /**
     * Returns null without a delegate, so callers must handle a missing store.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        if (delegate != null) {
            return delegate.getSharedPreferences(name);
        }
        return null;
    }

    /**
     * Falls back to AndroidUtils.getCurrentApplication and caches that result when it is non-null;
     * the method can still return null if neither source yields a context.
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        }

        Application app = AndroidUtils.getCurrentApplication();
        if (app != null) {
            context = app;
        }

        return context;
    }

    /**
     * Defaulting to false makes CarrierManager.getRemoteActiveSubscription2 skip its change
     * notices when no delegate is installed.
     */
    public static boolean isCarrierEnabled() {
        if (delegate != null) {
            return delegate.isCarrierEnabled();
        }
        return false;
    }

    public static boolean requestCarrierString(int carrierType, Callback<String> callback) {
        if (delegate != null) {
            return delegate.requestCarrierString(carrierType, callback);
        }
        return false;
    }

    public static String getCarrierString(int carrierType, String key) {
        if (delegate != null) {
            return delegate.getCarrierString(carrierType, key);
        }
        return null;
    }

    public static boolean requestSubscriptionStatus(int carrierType, String imsi, String mob, Callback<CarrierStatus> callback) {
        if (delegate != null) {
            return delegate.requestSubscriptionStatus(carrierType, imsi, mob, callback);
        }
        return false;
    }

    public static boolean requestVoidResult(String cmccOrder, String sign, int carrierType, Callback<Void> callback) {
        if (delegate != null) {
            return delegate.requestVoidResult(cmccOrder, sign, carrierType, callback);
        }
        return false;
    }

    public static String getCarrierName(int carrierType) {
        if (delegate != null) {
            return delegate.getCarrierName(carrierType);
        }
        return null;
    }

    public static boolean requestInteger(Callback<Integer> callback) {
        if (delegate != null) {
            return delegate.requestInteger(callback);
        }
        return false;
    }

    public static boolean requestStringByKey(String key, int carrierType, Callback<String> callback) {
        if (delegate != null) {
            return delegate.requestStringByKey(key, carrierType, callback);
        }

        return false;
    }

    /**
     * Without a delegate this returns -1 rather than 0.
     */
    public static long getCarrierLong(int carrierType) {
        if (delegate != null) {
            return delegate.getCarrierLong(carrierType);
        }
        return -1L;
    }

    public static Map<String, Object> getCarrierMap(int carrierType) {
        if (delegate != null) {
            return delegate.getCarrierMap(carrierType);
        }

        return null;
    }


}

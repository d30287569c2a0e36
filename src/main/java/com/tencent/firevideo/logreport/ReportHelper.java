/*
 * Helpers that gather values for log reports. They copy page report extras from an Intent into a
 * Bundle and add only non-empty key/value pairs. They classify the active connection as WiFi, 2G,
 * 3G, 4G or unknown, and map the login type and current location to report strings. getNetworkType
 * and getNetworkDesc both go through getMobileNetworkType, which builds the shared static subtype
 * table once, on first use, under a lock, and afterwards only reads it.
 */
package com.tencent.firevideo.logreport;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.manager.LocationManager;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.collection.ArrayUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.utils.AppContext;

import java.util.List;

public class ReportHelper {
    /**
     * Report codes for the connection: 1 for WiFi, 2 to 4 for mobile generations, and 5 for no
     * network, another transport, or a mobile subtype missing from the table.
     */
    private static final int NETWORK_UNKNOWN = 5;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_2G = 2;
    private static final int NETWORK_3G = 3;
    private static final int NETWORK_4G = 4;
    private static final String DESC_WIFI = "WiFi";
    private static final String DESC_UNKNOWN = "unknown";

    /**
     * Filled only by initNetworkTypeMap; read it only after sMobileTypeMapReady is true.
     */
    private static SparseArray<SubTypeInfo> sMobileTypeMap;
    /**
     * Volatile, so a thread that sees true also sees the fully filled table, which is written
     * before the flag is set.
     */
    private static volatile boolean sMobileTypeMapReady;
    /**
     * Extras forwarded by deliverPageParams, in this order.
     */
    private static final String[] DELIVER_KEYS = new String[]{
            "reportKey",
            "reportParams",
            "client_data"
    };

    /**
     * A null Intent copies nothing. Keys whose extra is missing or empty are skipped, so any value
     * already in dest under that key stays.
     */
    public static void deliverPageParams(Intent src, @NonNull Bundle dest) {
        if (src == null) {
            return;
        }
        ArrayUtils.forEach(DELIVER_KEYS, key -> deliver(src, dest, key));
    }

    private static void deliver(Intent src, @NonNull Bundle dest, @NonNull String key) {
        String value = src.getStringExtra(key);
        if (!TextUtils.isEmpty(value)) {
            dest.putString(key, value);
        }
    }

    private static void tryAdd(@NonNull String key, String value, @NonNull IKeyValueHandler handler) {
        if (!TextUtils.isEmpty(value)) {
            handler.add(key, value);
        }
    }

    /**
     * Reads params as key, value, key, value, with i pointing at each value, so a trailing key
     * without a value is ignored. For example, ("a","1","b","","c") adds only a=1, because b has
     * an empty value and c has none.
     */
    public static void tryAddAKeyValues(@NonNull List<AKeyValue> dest, String... params) {
        if (params == null) {
            return;
        }
        for (int i = 1; i < params.length; i += 2) {
            tryAdd(params[i - 1], params[i], (key, value) -> dest.add(new AKeyValue(key, value)));
        }
    }

    /**
     * Returns 5 when there is no active network or it is neither WiFi nor mobile. For mobile, the
     * subtype table decides: an LTE subtype gives 4 and an unlisted subtype gives 5 through
     * emptyType.
     */
    public static int getNetworkType() {
        int networkType = NETWORK_UNKNOWN;
        NetworkInfo activeNetInfo = AppContext.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK_WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                SubTypeInfo type = getMobileNetworkType(activeNetInfo.getSubtype());
                networkType = type.type;
            }
        }
        return networkType;
    }

    /**
     * Same decision as getNetworkType, but returns the label instead, such as "WiFi", "HSPA", or
     * "unknown" for null, other transports and unlisted subtypes.
     */
    public static String getNetworkDesc(NetworkInfo info) {
        if (info == null) {
            return DESC_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return DESC_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkType(info.getSubtype()).desc;
        }
        return DESC_UNKNOWN;
    }

    @NonNull
    private static SubTypeInfo getMobileNetworkType(int subtype) {
        // Double-checked initialisation. The unlocked check keeps later calls lock-free, the
        // second check inside the lock stops two threads both building the table, and the flag is
        // set only after the table is complete.
        if (!sMobileTypeMapReady) {
            synchronized (MTAReport.class) {
                if (!sMobileTypeMapReady) {
                    initNetworkTypeMap();
                    sMobileTypeMapReady = true;
                }
            }
        }
        // Never returns null; unknown subtypes fall back to the shared emptyType.
        return sMobileTypeMap.get(subtype, SubTypeInfo.emptyType);
    }

    /**
     * Keys are TelephonyManager subtype constants, and each entry pairs a generation code with the
     * label getNetworkDesc returns.
     */
    private static void initNetworkTypeMap() {
        sMobileTypeMap = new SparseArray<>();
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_GPRS, new SubTypeInfo(NETWORK_2G, "GPRS"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_EDGE, new SubTypeInfo(NETWORK_2G, "EDGE"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_CDMA, new SubTypeInfo(NETWORK_2G, "CDMA"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_1xRTT, new SubTypeInfo(NETWORK_2G, "1xRTT"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_IDEN, new SubTypeInfo(NETWORK_2G, "IDEN"));

        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_UMTS, new SubTypeInfo(NETWORK_3G, "UMTS"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_0, new SubTypeInfo(NETWORK_3G, "EVDO_0"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_A, new SubTypeInfo(NETWORK_3G, "EVDO_A"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_HSDPA, new SubTypeInfo(NETWORK_3G, "HSDPA"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_HSUPA, new SubTypeInfo(NETWORK_3G, "HSUPA"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_HSPA, new SubTypeInfo(NETWORK_3G, "HSPA"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_EVDO_B, new SubTypeInfo(NETWORK_3G, "EVDO_B"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_EHRPD, new SubTypeInfo(NETWORK_3G, "EHRPD"));
        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_HSPAP, new SubTypeInfo(NETWORK_3G, "HSPAP"));

        sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_LTE, new SubTypeInfo(NETWORK_4G, "LTE"));
        // These three subtypes are only registered from API 25 (N_MR1) up; on older versions they
        // resolve to emptyType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_GSM, new SubTypeInfo(NETWORK_2G, "GSM"));
            sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_TD_SCDMA, new SubTypeInfo(NETWORK_3G, "TD_SCDMA"));
            sMobileTypeMap.put(TelephonyManager.NETWORK_TYPE_IWLAN, new SubTypeInfo(NETWORK_4G, "IWLAN"));
        }
    }

    /**
     * Maps the LoginInfo login type to a report string: 2 gives "3", 1 gives "2", and any other
     * value gives "1".
     */
    @NonNull
    static String getMainLoginType() {
        String type;
        switch (LoginInfo.getInstance().getLoginType()) {
            case 2: {
                type = "3";
            }
            break;
            case 1: {
                type = "2";
            }
            break;
            default: {
                type = "1";
            }
            break;
        }
        return type;
    }

    /**
     * Returns an empty string when no location is known. Otherwise it returns longitude then
     * latitude in parentheses, each written with six decimal places per the pattern.
     */
    @NonNull
    static String getLocationDesc() {
        TencentLocation location = LocationManager.getInstance().getLocation();
        return location == null ? "" : StringUtils.format("(%.6f,%.6f)", "",
                location.getLongitude(),
                location.getLatitude());
    }

    /**
     * Receives each pair that tryAdd accepts; tryAddAKeyValues supplies one that appends an
     * AKeyValue to its list.
     */
    public interface IKeyValueHandler {
        void add(String key, String value);
    }

    public static class SubTypeInfo {
        /**
         * Fallback returned for subtypes not in the table: code 5 with the "unknown" label.
         */
        public final static SubTypeInfo emptyType = new SubTypeInfo(NETWORK_UNKNOWN, DESC_UNKNOWN);
        public final int type;
        public final String desc;

        SubTypeInfo(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }
}

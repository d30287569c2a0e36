/*
 * Collects helpers that gather values for log reports. It copies report extras from an Intent into
 * a Bundle, appends non-empty key/value pairs to an AKeyValue list, and classifies the active
 * network into a numeric code and a label. It also maps the login type and current location into
 * report strings. getNetworkType and getNetworkDesc each handle null, WiFi and non-mobile
 * connections themselves and pass mobile subtypes to a lookup in MOBILE_TYPE_MAP, which the static
 * block fills once. tryAdd is the shared gate that drops null or empty values before they reach a
 * handler.
 */
package com.tencent.firevideo.common.base.logreport;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.lbs.LocationHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.util.List;

public class ReportHelper
{
    /**
     * Numeric network codes returned by getNetworkType and stored in SubTypeInfo.type; 5 also
     * covers any connection that cannot be classified.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_UNKNOWN = 5;

    private static final String DESC_WIFI = "WiFi";
    private static final String DESC_UNKNOWN = "unknown";
    /**
     * Intent extras that deliverPageParams copies into the page Bundle; each one is read as a
     * String.
     */
    private static final String[] DELIVER_KEYS = new String[] { "reportKey", "reportParams", "client_data"};

    /**
     * Receiver used by tryAdd so that one filtering rule can feed different targets;
     * tryAddAKeyValues passes a lambda that wraps each pair in an AKeyValue.
     */
    public interface IKeyValueHandler
    {
        void add(String key, String value);
    }


    /**
     * A null intent leaves the bundle unchanged; otherwise each key is copied only when its extra
     * is a non-empty string, so an existing bundle entry is kept when the extra is missing or
     * empty.
     */
    public static void deliverPageParams(Intent intent, @NonNull Bundle bundle)
    {
        if (intent == null) {
            return;
        }

        Collections2.forEach(DELIVER_KEYS, key -> deliver(intent, bundle, key));
    }

    private static void deliver(Intent intent, @NonNull Bundle bundle, @NonNull String key)
    {
        String value = intent.getStringExtra(key);
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    private static void tryAdd(@NonNull String key, String value, @NonNull IKeyValueHandler handler)
    {
        if (!TextUtils.isEmpty(value)) {
            handler.add(key, value);
        }
    }

    /**
     * Reads params as alternating key, value pairs from index 0, and the loop visits i = 1, 3, 5.
     * A trailing key with no partner is ignored: for example, ("a","1","b","","c") adds only a=1,
     * because "b" has an empty value and "c" has no value.
     */
    public static void tryAddAKeyValues(@NonNull List<AKeyValue> target, String... params)
    {
        if (params == null) {
            return;
        }

        for (int i = 1; i < params.length; i += 2) {
            tryAdd(params[i - 1], params[i], (key, value) -> target.add(new AKeyValue(key, value)));
        }
    }

    /**
     * No active info, or a connection that is neither WiFi nor mobile, gives NETWORK_UNKNOWN; a
     * mobile connection is classified by its subtype, for example NETWORK_TYPE_LTE yields
     * NETWORK_4G.
     */
    public static int getNetworkType()
    {
        NetworkInfo info = AppNetworkUtils.getNetworkInfo();
        if (info == null) {
            return NETWORK_UNKNOWN;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }

        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }

        return getMobileNetworkType(info.getSubtype()).type;
    }


    /**
     * Follows the same decisions as getNetworkType but returns a label: "WiFi", the subtype name
     * such as "HSPA" for mobile, or "unknown" for null, other connection types or unmapped
     * subtypes.
     */
    public static String getNetworkDesc(NetworkInfo info)
    {
        if(info == null)
        {
            return DESC_UNKNOWN;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return DESC_WIFI;
        }

        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
        {
            return DESC_UNKNOWN;
        }

        return getMobileNetworkType(info.getSubtype()).desc;
    }

    /**
     * Subtypes missing from the map fall back to emptyType, so callers always get a non-null
     * SubTypeInfo and can read type or desc directly.
     */
    @NonNull
    private static SubTypeInfo getMobileNetworkType(int type)
    {
        return MOBILE_TYPE_MAP.get(type, SubTypeInfo.emptyType);
    }

    /**
     * Immutable pair of a NETWORK_* code and its label; emptyType is the shared fallback for
     * unmapped subtypes.
     */
    static public class SubTypeInfo
    {
        public static final SubTypeInfo emptyType = new SubTypeInfo(NETWORK_UNKNOWN, DESC_UNKNOWN);

        public final int type;
        public final String desc;

        SubTypeInfo(int aType, String aDesc) {
            type = aType;
            desc = aDesc;
        }
    }

    /**
     * Keyed by TelephonyManager subtype constants; filled once when the class initialises and only
     * read afterwards.
     */
    private static final SparseArray<SubTypeInfo> MOBILE_TYPE_MAP = new SparseArray<>();

    static {
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_GPRS,    new SubTypeInfo(NETWORK_2G, "GPRS"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_EDGE,    new SubTypeInfo(NETWORK_2G, "EDGE"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_CDMA,    new SubTypeInfo(NETWORK_2G, "CDMA"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_1xRTT,   new SubTypeInfo(NETWORK_2G, "1xRTT"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_IDEN,    new SubTypeInfo(NETWORK_2G, "IDEN"));

        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_UMTS,     new SubTypeInfo(NETWORK_3G, "UMTS"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_EVDO_0,   new SubTypeInfo(NETWORK_3G, "EVDO_0"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_EVDO_A,   new SubTypeInfo(NETWORK_3G, "EVDO_A"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_HSDPA,    new SubTypeInfo(NETWORK_3G, "HSDPA"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_HSUPA,    new SubTypeInfo(NETWORK_3G, "HSUPA"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_HSPA,     new SubTypeInfo(NETWORK_3G, "HSPA"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_EVDO_B,   new SubTypeInfo(NETWORK_3G, "EVDO_B"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_EHRPD,    new SubTypeInfo(NETWORK_3G, "EHRPD"));
        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_HSPAP,    new SubTypeInfo(NETWORK_3G, "HSPAP"));

        MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_LTE,      new SubTypeInfo(NETWORK_4G, "LTE"));

        // Below API 25 these three subtypes stay unmapped and are reported as NETWORK_UNKNOWN with
        // the label "unknown".
        if (Build.VERSION.SDK_INT >= 25) {
            //安卓7.1的新类型
            MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_GSM, new SubTypeInfo(NETWORK_2G, "GSM"));
            MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_TD_SCDMA, new SubTypeInfo(NETWORK_3G, "TD_SCDMA"));
            MOBILE_TYPE_MAP.put(TelephonyManager.NETWORK_TYPE_IWLAN, new SubTypeInfo(NETWORK_4G, "IWLAN"));
        }
    }

    /**
     * 返回当前主要登录类型
     */
    @NonNull
    public static String getMainLoginType() {
        LoginManager lm = LoginManager.getInstance();
        // Translates LoginManager's major login type into the report code: 1 becomes "2", 2
        // becomes "3", and every other value becomes "1".
        switch (lm.getMajorLoginType()) {
            case 1:
                return "2";
            case 2:
                return "3";
            default:
                return "1";
        }
    }

    @NonNull
    static String getLocationDesc() {
        LocationHelper.LocationResult currentLocation = LocationHelper.currentLocation();
        // Formats longitude first, then latitude, each to six decimals, for example
        // (113.264385,23.129112); the empty string is the default argument handed to
        // formatOrDefault.
        return MiscUtils.formatOrDefault("(%.6f,%.6f)", "", currentLocation.longitude, currentLocation.latitude);
    }
}

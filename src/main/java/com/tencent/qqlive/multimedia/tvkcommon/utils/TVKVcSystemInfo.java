package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * What the player library reports about the device: network, screen, CPU, memory, app version
 * and ids. Values the system doesn't give (or doesn't let the app read) come back empty or 0.
 */
public class TVKVcSystemInfo {

    /** Network types: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 ethernet. */
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_ETHERNET = 5;

    private static final String GUID_PREFS = "tvk_guid";
    private static final String GUID_KEY = "guid";

    private static int sCpuArchitecture = -1;
    private static String sCpuHardware;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_TYPE_ETHERNET;
        }
        return mobileClass(info.getSubtype());
    }

    /**
     * Like getNetWorkType, with ethernet counted as wifi: 0 none, 1 wifi, 2 to 4 the mobile
     * generation.
     */
    public static int getNetworkClass(Context context) {
        int type = getNetWorkType(context);
        return type == NETWORK_TYPE_ETHERNET ? NETWORK_TYPE_WIFI : type;
    }

    private static int mobileClass(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_3G;
        }
    }

    /**
     * Called when the network changes. Nothing is cached, so the next reads see the new network.
     */
    public static void onNetworkChange(Context context) {
    }

    private static String wifiValue(Context context, boolean ssid) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info == null) {
                return "";
            }
            String value = ssid ? info.getSSID() : info.getBSSID();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSSID(Context context) {
        return wifiValue(context, true);
    }

    public static String getBSSID(Context context) {
        return wifiValue(context, false);
    }

    private static TelephonyManager telephony(Context context) {
        try {
            return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    private static String operator(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMCC(Context context) {
        String op = operator(context);
        return op.length() >= 3 ? TVKUtils.optInt(op.substring(0, 3), 0) : 0;
    }

    public static int getMNC(Context context) {
        String op = operator(context);
        return op.length() > 3 ? TVKUtils.optInt(op.substring(3), 0) : 0;
    }

    /**
     * Phone identities need a permission this library doesn't ask for: reported empty.
     */
    public static String getDeviceIMEI(Context context) {
        return "";
    }

    public static String getDeviceIMSI(Context context) {
        return "";
    }

    public static String getDeviceMacAddr(Context context) {
        return "";
    }

    public static String getDeviceID(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGuidFromStorage(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(GUID_PREFS, Context.MODE_PRIVATE);
        return sp.getString(GUID_KEY, "");
    }

    public static void writeGuidToStorage(Context context, String guid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(GUID_PREFS, Context.MODE_PRIVATE).edit().putString(GUID_KEY, guid).apply();
    }

    /**
     * The market (app store channel) id is not known to the library: 0.
     */
    public static int getMarketId(Context context) {
        return 0;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = context == null ? null : packageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static long getAppInstallTime(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, context.getPackageName());
        return info == null ? 0 : info.firstInstallTime;
    }

    public static String getPackageName() {
        Context context = TVKCommParams.getApplicationContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getOsVersion() {
        return "android " + Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(info);
            }
        } catch (Exception e) {
            // left empty
        }
        return info;
    }

    /** Total memory in kB. */
    public static long getTotalMem(Context context) {
        return context == null ? 0 : memoryInfo(context).totalMem / 1024;
    }

    /** Available memory in kB. */
    public static long getCurrentAvailMem(Context context) {
        return context == null ? 0 : memoryInfo(context).availMem / 1024;
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static long readLong(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return TVKUtils.optLong(reader.readLine(), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** CPU frequencies in kHz, 0 when the system doesn't show them. */
    public static long getMaxCpuFreq() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public static long getCurrentCpuFreq() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    private static synchronized void readCpuInfo() {
        if (sCpuHardware != null) {
            return;
        }
        sCpuHardware = "";
        File file = new File("/proc/cpuinfo");
        if (!file.canRead()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Hardware")) {
                    sCpuHardware = line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // left empty
        }
    }

    public static String getCpuHarewareName() {
        readCpuInfo();
        return sCpuHardware;
    }

    /**
     * The CPU's instruction set, as the player core's libraries are built: 1 x86, 2 mips,
     * 3 arm without neon, 6 armv7 with neon, 7 arm64, 0 unknown.
     */
    public static synchronized int getCpuArchitecture() {
        if (sCpuArchitecture < 0) {
            String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                    ? Build.SUPPORTED_ABIS[0] : "";
            if (abi.startsWith("arm64")) {
                sCpuArchitecture = 7;
            } else if (abi.startsWith("armeabi-v7a")) {
                sCpuArchitecture = 6;
            } else if (abi.startsWith("armeabi")) {
                sCpuArchitecture = 3;
            } else if (abi.startsWith("x86")) {
                sCpuArchitecture = 1;
            } else if (abi.startsWith("mips")) {
                sCpuArchitecture = 2;
            } else {
                sCpuArchitecture = 0;
            }
        }
        return sCpuArchitecture;
    }

    /**
     * How much the device can play, from its cores: 0 weakest to 2, -1 unknown.
     */
    public static int getPlayerLevel() {
        int cores = getNumCores();
        if (cores <= 0) {
            return -1;
        }
        return cores >= 8 ? 2 : (cores >= 4 ? 1 : 0);
    }

    /**
     * Average CPU use in percent between two /proc/stat "cpu" lines; 0 when either is missing.
     */
    public static long getSystemCpuUsage(String startStat, String endStat) {
        long[] start = parseStat(startStat);
        long[] end = parseStat(endStat);
        if (start == null || end == null) {
            return 0;
        }
        long total = end[0] - start[0];
        long idle = end[1] - start[1];
        return total <= 0 ? 0 : (total - idle) * 100 / total;
    }

    private static long[] parseStat(String stat) {
        if (TextUtils.isEmpty(stat)) {
            return null;
        }
        String[] parts = stat.trim().split("\\s+");
        if (parts.length < 5) {
            return null;
        }
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += TVKUtils.optLong(parts[i], 0);
        }
        return new long[]{total, TVKUtils.optLong(parts[4], 0)};
    }
}

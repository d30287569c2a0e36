/*
 * Keeps a cached snapshot (NetInfo) of the active network, built from ConnectivityManager and, on
 * WiFi, from WifiManager. The first getNetInfo call registers a receiver for connectivity
 * broadcasts and takes the first snapshot. refreshNetwork replaces the snapshot, compares it with
 * the old one and tells NetworkMonitor whether the network connected, disconnected or changed. It
 * also clears the cached NAT64 prefix that convertIPV6Url uses to rewrite IPv4 literals on
 * IPv6-only networks. The remaining helpers query the system directly and ignore the cache.
 */
package com.tencent.qqlive.utils;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * 网络状态util
 *
 */
public class AppNetworkUtils {
    /**
     * A snapshot of the active network. networkInfoType holds a ConnectivityManager type, or -1
     * when no usable network was found.
     */
    public static class NetInfo {
        boolean isAvailable;
        int networkInfoType;
        String ssid;
        String bssid;
        NetworkInfo networkInfo;

        /**
         * Default state: unavailable, type -1, empty ids and no NetworkInfo.
         */
        NetInfo() {
            this(false, -1, "", "", null);
        }

        NetInfo(boolean isAvailable, int networkInfoType, String ssid, String bssid, NetworkInfo networkInfo) {
            this.isAvailable = isAvailable;
            this.networkInfoType = networkInfoType;
            // Null ids are stored as empty strings, so hashCode can call methods on them without
            // null checks.
            if (bssid == null) {
                bssid = "";
            }
            if (ssid == null) {
                ssid = "";
            }
            this.ssid = ssid;
            this.bssid = bssid;
            this.networkInfo = networkInfo;
        }


        public boolean isAvailable() {
            return isAvailable;
        }

        /**
         * Both type checks also require availability, so a snapshot with type -1 answers false to
         * each.
         */
        public boolean isWiFi() {
            return isAvailable() && networkInfoType == ConnectivityManager.TYPE_WIFI;
        }

        public boolean isMobile() {
            return isAvailable() && networkInfoType == ConnectivityManager.TYPE_MOBILE;
        }

        public String getSSID() {
            return ssid;
        }

        public String getBSSID() {
            return bssid;
        }

        @Override
        public boolean equals(Object otherObj) {
            if (otherObj == this) {
                return true;
            }

            if (!(otherObj instanceof NetInfo)) {
                return false;
            }

            // networkInfo is left out of the comparison. Snapshots with the same availability,
            // type and ids are equal even when their NetworkInfo objects differ, and
            // refreshNetwork uses this to decide whether anything changed.
            NetInfo other = (NetInfo) otherObj;
            //ssid bssid 只有在wifi情况下才取
            return isAvailable == other.isAvailable
                    && networkInfoType == other.networkInfoType
                    && TextUtils.equals(ssid, other.ssid)
                    && TextUtils.equals(bssid, other.bssid);
        }


        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal snapshots get equal hashes.
            int result = isAvailable ? 1 : 0;
            result = 31 * result + networkInfoType;
            result = 31 * result + ssid.hashCode();
            result = 31 * result + bssid.hashCode();
            return result;
        }
    }

    private static final String TAG = "AppNetworkUtils";
    private static final String NAT64_PREFIX_KEY = "::";
    private static final String DEFAULT_HOST = "www.weixin.com";

    /**
     * volatile so that the unsynchronized first read in getNetInfo sees a snapshot fully published
     * by another thread.
     */
    private static volatile NetInfo sLastNetInfo = null;
    private static NetworkMonitorReceiver sNetworkMonitorReceiver;
    private static Context sAppContext = null;
    /**
     * NAT64 prefix for convertIPV6Url. An empty string means not yet resolved, and refreshNetwork
     * resets it to empty.
     */
    private static String sNat64Prefix = "";

    /**
     * Only the first call that yields a context takes effect, and later calls are ignored. A
     * context that is not an Application is replaced by its application context.
     */
    public static void setAppContext(Context context) {
        if (null == sAppContext) {
            if (context instanceof Application) {
                sAppContext = context;
            } else {
                Context newContext = context.getApplicationContext();
                if (null != newContext) {
                    sAppContext = newContext;
                }
            }
        }
    }

    /**
     * 网络是否有效
     *
     * @return
     */
    public static boolean isNetworkActive() {
        // A cached "unavailable" snapshot is re-queried before answering, so a recovered network
        // is seen at once. A cached "available" snapshot is trusted until the next refresh.
        if (null != sLastNetInfo && !sLastNetInfo.isAvailable()) {
            refreshNetwork();
        }
        return getNetInfo().isAvailable();
    }

    /**
     * 是否代理切换了
     *
     * @return
     */
    public static boolean isWap() {
        // Any non-empty system default proxy host counts as true.
        String host = Proxy.getDefaultHost();
        return !TextUtils.isEmpty(host);
    }

    /**
     * 是否是wifi
     *
     * @return
     */
    public static boolean isWifi() {
        return getNetInfo().isWiFi();
    }

    /**
     * 是否是手机移动网络
     *
     * @return
     */
    public static boolean isMobile() {
        return getNetInfo().isMobile();
    }

    public static NetInfo getNetInfo() {
        // Double-checked locking: only the first caller registers the receiver and takes the first
        // snapshot. refreshNetwork is synchronized on the same class lock, so the nested call
        // simply re-enters it.
        if (null == sLastNetInfo) {
            synchronized (AppNetworkUtils.class) {
                if (null == sLastNetInfo) {
                    initReceiver();
                    refreshNetwork();
                }
            }
        }
        return sLastNetInfo;
    }

    public static NetworkInfo getNetworkInfo() {
        return getNetInfo().networkInfo;
    }

    /**
     * Falls back to the application returned by AndroidUtils when nothing is stored yet. It can
     * still return null if neither source gives a context.
     */
    static Context getAppContext() {
        if (null != sAppContext) {
            return sAppContext;
        }
        Application application = AndroidUtils.getCurrentApplication();
        if (null != application) {
            setAppContext(application);
        }
        return sAppContext;
    }

    public static synchronized void refreshNetwork() {
        // Keeps the old snapshot so it can be compared with the new one. Null or unavailable
        // followed by available fires notifyConnected. Available followed by unavailable fires
        // notifyDisconnected with the old snapshot. Available followed by a different available
        // snapshot, such as a new SSID, fires notifyChanged. Equal snapshots fire nothing.
        NetInfo lastInfo = sLastNetInfo;
        NetInfo currentInfo = getNetInfo(getAppContext());
        sLastNetInfo = currentInfo;
        if (lastInfo == null || !lastInfo.equals(currentInfo)) {
            if (lastInfo == null || !lastInfo.isAvailable()) {
                //之前没联网 或 不可用, 现在可用
                if (currentInfo.isAvailable()) {
                    NetworkMonitor.getInstance().notifyConnected(currentInfo);
                }
            } else if (!currentInfo.isAvailable()) {//之间可用 现在不可用
                NetworkMonitor.getInstance().notifyDisconnected(lastInfo);
            } else {//之前有网 现在也有网
                NetworkMonitor.getInstance().notifyChanged(lastInfo, currentInfo);
            }
        }
        // The NAT64 prefix is cleared on every refresh, changed or not, so convertIPV6Url resolves
        // it again for the current network.
        sNat64Prefix = "";
    }

    //注册网络变化监听
    private static void initReceiver() {
        // If registration throws, the error is printed and the field stays null. getNetInfo only
        // calls this while no snapshot exists, so it is not called again after the first refresh.
        if (sNetworkMonitorReceiver == null) {
            try {
                NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getAppContext().registerReceiver(receiver, filter);

                sNetworkMonitorReceiver = receiver;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static NetInfo getNetInfo(final Context context) {
        // Builds a fresh snapshot. An active network that is available supplies its type; no
        // active network leaves the snapshot unavailable with type -1.
        Boolean isAvailiable = false;
        int networkInfoType = -1;
        String ssid = null;
        String bssid = null;
        NetworkInfo networkInfo = null;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                networkInfo = connectivity.getActiveNetworkInfo();
            }

            if (null != networkInfo && networkInfo.isAvailable()) {
                isAvailiable = true;
                networkInfoType = networkInfo.getType();
            }
        } catch (Exception exp) {
            // A failure while querying connectivity counts as available with type -1, so callers
            // see a network that is neither WiFi nor mobile.
            exp.printStackTrace();
            isAvailiable = true;
        }

        // The ids are read only on WiFi; on other types they stay null and the constructor turns
        // them into empty strings. The WifiManager comes from the stored app context, not from the
        // argument.
        if (isAvailiable && networkInfoType == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = AppNetworkUtils.getWiFiManager(AppNetworkUtils.getAppContext());
            if (null != wifiManager) {
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (null != wifiInfo) {
                        bssid = wifiInfo.getBSSID();
                        ssid = wifiInfo.getSSID();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return new NetInfo(isAvailiable, networkInfoType, ssid, bssid, networkInfo);
    }

    public static boolean isAirModeOn(final Context context) {
        // A missing setting defaults to 0, which reads as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }


    private static WifiManager getWiFiManager(final Context context) {
        Context newContext = context;
        // WIFI_SERVICE is looked up on the application context when one is available.
        if (!(context instanceof Application)) {
            Context xContext = context.getApplicationContext();
            if (null != xContext) {
                newContext = xContext;
            }
        }
        return ((WifiManager) newContext.getSystemService(Context.WIFI_SERVICE));
    }

    public static int getWifiSignalStrength(final Context context) {
        WifiManager wifiManager = getWiFiManager(context);
        if (null != wifiManager) {
            try {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo) {
                    //level from 0 to 4
                    final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                    return level;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // -1 means there was no WifiManager, no connection info, or a failure.
        return -1;
    }

    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                // Unlike NetInfo, this requires isConnected and counts each listed mobile subtype
                // as mobile. Any other type, no network or an exception gives false.
                if (networkInfo != null && networkInfo.isConnected()) {
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                            return true;
                        default:
                            return false;
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    /**
     * Queries the system directly and bypasses the cached snapshot, requiring a connected network,
     * not merely an available one.
     */
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    public static synchronized String convertIPV6Url(final String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 已获取到 NAT64 DNS 的情况：直接使用获取到的
        boolean isNat64PrefixEmpty = !Utils.isEmpty(sNat64Prefix);
        if (IPAddressUtil.isIPv4LiteralAddress(url) && (isNat64PrefixEmpty || isIPV6OnlyNetwork())) {
            if (!isNat64PrefixEmpty) {
                // 前缀为空时才获取一次 NAT64 前缀，网络刷新时清空
                sNat64Prefix = getNat64Prefix();
            }
            return "[" + sNat64Prefix + url + "]";
        }

        // IPv6 literals are only bracketed, so "::1" becomes "[::1]". Host names, and IPv4
        // literals on dual-stack networks, pass through unchanged.
        if (IPAddressUtil.isIPv6LiteralAddress(url)) {
            return "[" + url + "]";
        }
        return url;
    }

    // 判断是双栈网络还是 IPv6 only 网络：true 表示 IPv6 only，false 表示双栈网络
    private static boolean isIPV6OnlyNetwork() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            boolean hasIPV6 = false;
            // A null enumeration, meaning no interfaces, leaves hasIPV6 false.
            while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    String hostAddress = inetAddress.getHostAddress();
                    if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress()) {
                        // 跳过回环地址和链接本地地址
                        continue;
                    } else if (IPAddressUtil.isValidIPv4Address(hostAddress)) {
                        // 如果是有效 IPv4 地址，不是 IPv6-only 网络，返回 false
                        return false;
                    } else if (IPAddressUtil.isIPv6LiteralAddress(hostAddress)) {
                        // 上述条件都不满足，并且地址是一个文字 IPv6 地址（即非链接本地地址或环回地址），则设置 hasIPV6 为 true
                        hasIPV6 = true;
                    }
                }
            }
            // 返回 hasIPV6 的最终状态，表示是否检测到至少一个有效 IPv6 地址。
            return hasIPV6;
        } catch (Exception e) {
            // Any failure while enumerating interfaces counts as dual stack, so addresses are left
            // unconverted.
            return false;
        }
    }

    private static String getNat64Prefix() {
        try {
            // Resolves a fixed host and keeps the text up to and including the first "::". For
            // example, "2001:db8:64::c0a8:101" has "::" at index 11 and yields "2001:db8:64::".
            InetAddress inetAddress = InetAddress.getByName(DEFAULT_HOST);
            String hostAddress = inetAddress.getHostAddress();
            int index = hostAddress.indexOf(NAT64_PREFIX_KEY);
            if (index > 0) {
                return hostAddress.substring(0, index + NAT64_PREFIX_KEY.length());
            }
        } catch (UnknownHostException exception) {
            // A failed resolution, an IPv4 answer, or "::" at index 0 all fall back to the default
            // prefix.
            return "64:ff9b::";  // 默认 DNS64-NAT64 Prefix
        }
        return "64:ff9b::";  // 默认 DNS64-NAT64 Prefix
    }
}

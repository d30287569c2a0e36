/*
 * Holds process-wide player settings in static fields and turns them into query strings for
 * configuration requests. init stores the application context and the user number, then loads the
 * saved guid on a pool thread; getStaGuid resolves the guid from the cache, from storage, or from
 * an MD5 of device ID and MAC. UrlBuilder combines these fields with device data to build a shared
 * query suffix and the full ad-config and player-config URLs, encoding each key and value in the
 * full URLs. The nested constant classes supply fixed error codes and platform codes.
 */
package com.tencent.qqlive.multimedia.common.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.multimedia.TVK_SDKMgr;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TencentVideo {

    private static final String TAG = "MediaPlayerMgr[SdkConfigHelper.java]";
    /**
     * Starting value of mStaTimeout, 3 * 1000 = 3000, kept until setStaTimeout replaces it.
     */
    private static final int DEFAULT_REPORT_TIMEOUT = 3 * 1000;
    private static final short DEFAULT_STATISTIC_PORT = 1863;

    /**
     * init turns a null or empty qq into "", but setQQ stores its argument exactly as given.
     */
    private static String mQQ = "";
    /**
     * Empty means no guid has been resolved yet; setStaGuid fills it only while it is empty,
     * unless the call is forced.
     */
    private static String mStaGuid = "";
    private static Context mApplicationContext = null;
    private static String mPackageName = "";
    /**
     * Starts null and is built lazily by initCommonCgiParams on the first getCommonCgiParams call,
     * then reused.
     */
    private static String mCommonCgiParams;//Common params

    public static String mOriginalUpc;

    private static short mStaPort = DEFAULT_STATISTIC_PORT;
    private static int mStaTimeout = DEFAULT_REPORT_TIMEOUT;
    private static int mConfId = 0;
    private static int mPlayerConfId = 0;
    private static String extraInfo = "";
    private static String wxOpenID = "";
    private static int mMainLoginType = 0;
    private static String vuserId = "";
    /**
     * Holds the caller's own map object; getReportInfoMap returns that same reference, and the
     * field is null until it is set.
     */
    private static Map<String, String> reportInfoMap;
    public static Map<String, String> mFreeNetFlowRequestMap;//免流取流回包map
    private static String kpOpenID = "";
    private static String kpAccessToken = "";
    private static String subModel = "";
    private static int ottFlag = 0;

    private static TVK_SDKMgr.NetworkUtilsListener mNetWorkListener = null;

    public static void setNetworkUtilsListener(TVK_SDKMgr.NetworkUtilsListener listener) {
        mNetWorkListener = listener;
    }

    public static TVK_SDKMgr.NetworkUtilsListener getNetworkUtilsListener() {
        return mNetWorkListener;
    }

    /**
     * Null until setQUA is called; getQUA returns whatever was last stored.
     */
    private static String mQUA = null;

    /**
     * A null context leaves every field unchanged and skips the guid load. Otherwise init resets
     * ottFlag to 0, so setOttFlag must be called after init for its value to last.
     */
    public static synchronized void init(Context context, final String qq) {
        if (context == null) {
            QLogUtil.w(TAG, "context is null");
            return;
        }
        // Every VcSystemInfo lookup in this class passes getApplicationContext, which stays null
        // until init has run.
        mApplicationContext = context.getApplicationContext();
        mPackageName = context.getPackageName();
        ottFlag = 0;
        if (TextUtils.isEmpty(qq)) {
            mQQ = "";
        } else {
            mQQ = qq;
        }

        // The stored guid is loaded on a pool thread, so getStaGuid called right after init may
        // run first. It therefore reads the stored guid itself before falling back to the MD5.
        try {
            // 从存储中读取guid
            ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Passes force=false so that a guid already cached, for example by an earlier
                    // getStaGuid, is not overwritten by the stored one.
                    setStaGuid(VcSystemInfo.getGuidFromStorage(getApplicationContext()), false);
                }
            });
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static String getQQ() {
        return mQQ;
    }

    public static void setQQ(String qq) {
        TencentVideo.mQQ = qq;
    }

    public static void setStaGuid(String guid, boolean force) {

        // A new guid is taken only when it is non-empty and either force is true or nothing is
        // cached yet; an empty guid never clears the cache, even when forced. Example: with "A"
        // cached, setStaGuid("B", false) keeps "A", while setStaGuid("B", true) gives "B".
        if ((force || mStaGuid == null || TextUtils.isEmpty(mStaGuid)) && !TextUtils.isEmpty(guid)) {
            mStaGuid = guid;
        }
    }

    public static void setQUA(String qua) {
        mQUA = qua;
    }

    public static String getQUA() {
        return mQUA;
    }

    /**
     * Returns the cached guid if there is one, else the stored guid. Otherwise it builds one from
     * the MD5 of device ID plus MAC address and caches it, so later non-forced setStaGuid calls
     * will not replace it.
     */
    public static String getStaGuid() {
        if (!TextUtils.isEmpty(mStaGuid)) {
            return mStaGuid;
        }
        setStaGuid(VcSystemInfo.getGuidFromStorage(getApplicationContext()), false);
        if (!TextUtils.isEmpty(mStaGuid)) {
            return mStaGuid;
        }
        // The two values are joined as text with no separator before hashing.
        String infoToBeMd5 = VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext())
                + VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext());

        if (!TextUtils.isEmpty(infoToBeMd5)) {
            try {
                byte[] bytes = infoToBeMd5.getBytes("UTF-8");

                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] newBytes = md.digest(bytes);

                // 转为大写十六进制字符串
                StringBuffer sb = new StringBuffer();
                // Each byte is masked with 0xFF so that negative bytes print as 00 to FF, then
                // padded to two digits and upper-cased; the 16 MD5 bytes give 32 characters.
                // Example: byte -1 becomes "ff" and then "FF", and byte 10 becomes "a", padded to
                // "0A".
                for (int i = 0; i < newBytes.length; i++) {
                    String tmp = Integer.toHexString(newBytes[i] & 0xFF);
                    if (tmp.length() == 1) {
                        tmp = "0" + tmp;
                    }
                    sb.append(tmp.toUpperCase());
                }

                // Assigned directly rather than through setStaGuid; this point is reached only
                // when neither a cached guid nor a stored guid existed.
                mStaGuid = sb.toString();
            } catch (Throwable e) {
                QLogUtil.e(TAG, "init:" + e.toString());
            }
        }

        // Falls back to a fixed constant so callers never receive an empty guid; after that, only
        // a forced setStaGuid can change it.
        if (TextUtils.isEmpty(mStaGuid)) {
            mStaGuid = "wtfguidisemptyhehehe";
        }

        return mStaGuid;
    }

    public static String getPackageName() {
        return mPackageName;
    }

    public static short getStaPort() {
        return mStaPort;
    }

    public static void setStaPort(short port) {
        mStaPort = port;
    }

    public static int getStaTimeout() {
        return mStaTimeout;
    }

    public static void setStaTimeout(int time) {
        mStaTimeout = time;
    }

    public static void setConfid(int id) {
        mConfId = id;
    }

    public static int getConfid() {
        return mConfId;
    }

    public static void setPlayerConfId(int playerconfid) {
        mPlayerConfId = playerconfid;
    }

    public static int getPlayerConfId() {
        return mPlayerConfId;
    }

    public static int getMainLoginType() {
        return mMainLoginType;
    }

    public static void setMainLoginType(int mainLoginType) {
        TencentVideo.mMainLoginType = mainLoginType;
    }

    public static String getVuserId() {
        return vuserId;
    }

    public static void setVuserId(String vuserId) {
        // A null or empty id is stored as "", so getVuserId never returns null after this call.
        if (!TextUtils.isEmpty(vuserId)) {
            TencentVideo.vuserId = vuserId;
        } else {
            TencentVideo.vuserId = "";
        }
    }

    public static void setExtraInfo(String info) {
        // Null or empty input is ignored and keeps the previous value.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Longer input keeps only its first 1024 characters; for example, a 1500-character string
        // keeps indices 0 to 1023.
        if (info.length() > 1024) {
            try {
                info = info.substring(0, 1024);
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
        }
        TencentVideo.extraInfo = info;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static String getWxOpenID() {
        // Maps null to "" for callers, because setWxOpenID stores its argument without checking
        // it.
        return TextUtils.isEmpty(wxOpenID) ? "" : wxOpenID;
    }

    public static void setWxOpenID(String wxOpenID) {
        TencentVideo.wxOpenID = wxOpenID;
    }

    public static void setReportInfoMap(Map<String, String> reportInfoMap) {
        TencentVideo.reportInfoMap = reportInfoMap;
    }

    public static String getKpOpenID() {
        return kpOpenID;
    }

    public static void setKpOpenID(String kpOpenID) {
        TencentVideo.kpOpenID = kpOpenID;
    }

    public static String getKpAccessToken() {
        return kpAccessToken;
    }

    public static void setKpAccessToken(String kpAccessToken) {
        TencentVideo.kpAccessToken = kpAccessToken;
    }

    public static String getSubModel() {
        return subModel;
    }

    public static void setSubModel(String subModel) {
        TencentVideo.subModel = subModel;
    }

    public static Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }

    public static int getOttFlag() {
        return ottFlag;
    }

    public static void setOttFlag(int flag){
        ottFlag = flag;
    }

    /**
     * Rebuilds the string from scratch as "&sysver=...&device=...&lang=...", using the OS release,
     * the model and the default-locale language, each URL-encoded. If encoding throws partway
     * through, the parts already appended remain.
     */
    private static void initCommonCgiParams() {
        mCommonCgiParams = "";

        try {
            String sysver = URLEncoder.encode(android.os.Build.VERSION.RELEASE,
                    "UTF-8");
            mCommonCgiParams += "&sysver=" + sysver;

            String device = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
            mCommonCgiParams += "&device=" + device;

            String lang = URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
            mCommonCgiParams += "&lang=" + lang;
        } catch (UnsupportedEncodingException e) {
            QLogUtil.w(TAG,
                    " [initCommonCgiParams] throw exception " + e.toString());
        }
    }

    /**
     * The platform-independent part is cached once, and the platform is appended on every call;
     * for example, platform 2 adds "&platform=2". A cache that is still empty is rebuilt on the
     * next call.
     */
    public static String getCommonCgiParams(int platform) {
        if (TextUtils.isEmpty(mCommonCgiParams)) {
            initCommonCgiParams();
        }

        return mCommonCgiParams + "&platform=" + platform;
    }

    /**
     * Error codes for failed config fetches, each paired with a separate code for a JSON parse
     * failure of the same response.
     */
    public static class Module {
        public static final int GET_PLAYER_CONFIG = 243;// 获取播控信息包失败
        public static final int GET_PLAYER_CONFIG_JSON_EXCEPTION = 244;// 播控信息包返回json解析失败
        public static final int GET_AD_CONFIG = 309;// 获取后台云服务配置失败
        public static final int GET_AD_CONFIG_JSON_EXCEPTION = 310;// 后台云服务返回json解析失败

    }

    public static class UrlBuilder {

        public static final String QQLOG_KEY = "&qqlog=";
        public static final String APPVER_KEY = "&appver=";
        public static final String MARKET_ID_KEY = "&market_id=";
        public static final String CMD_ANDROID_FOMAT = "get_android_fomat";
        public static final String CMD_CGI_AD_CONFIG = "36";
        public static final String CMD_CGI_AD_CONFIG_SDK = "50";//SDK专用拉取配置命令

        public static final String ANDROID_PLATFORM = "2";
        public static final String OS_CGI_AD_CONFIG = "2";  // PLATFORM=ANDROID

        /**
         * The result starts with '&' so it can be appended to an existing query. Except for the
         * common params, values are appended without URL encoding. The guid key carries the device
         * ID, while selfguid carries getStaGuid, which may compute and cache a guid as a side
         * effect.
         */
        public static String commonSuffix(int platform) {
            StringBuilder sb = new StringBuilder();
            sb.append(QQLOG_KEY).append(TencentVideo.getQQ());
            sb.append(APPVER_KEY).append(VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
            sb.append(MARKET_ID_KEY).append(VcSystemInfo.getMarketId(TencentVideo.getApplicationContext()));
            sb.append("&install_time=").append(
                    VcSystemInfo.getAppInstallTime(TencentVideo
                            .getApplicationContext()));
            sb.append(getCommonCgiParams(platform));
            sb.append("&guid=").append(VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
            sb.append("&selfguid=").append(TencentVideo.getStaGuid());
            return sb.toString();
        }

        /**
         * Returns exactly the same string as commonSuffix for the same platform.
         */
        public static String specialSuffix(int platform) {
            return commonSuffix(platform);
        }

        /**
         * Uses command "50" against ConfigUrl.ad_config_cgi_host. Because params is a HashMap, the
         * pair order in the URL follows hash iteration rather than the order of the put calls.
         */
        public static String makeGetAdConfigUrl() {
            Map<String, String> params = new HashMap<>();
            params.put("cmd", CMD_CGI_AD_CONFIG_SDK);
            // SDK config
            params.put("playerver", PlayerStrategy.getPlayerVersion());
            params.put("player_channel_id", PlayerStrategy.getPlayerChannelId());
            params.put("os", OS_CGI_AD_CONFIG);
            params.put("os_version", Build.VERSION.SDK_INT + "");
            params.put("device_type", Build.MODEL);
            // device info
            params.put("qqlog", TencentVideo.getQQ());
            params.put("appver", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
            params.put("market_id", VcSystemInfo.getMarketId(TencentVideo.getApplicationContext()) + "");
            params.put("install_time", VcSystemInfo.getAppInstallTime(TencentVideo.getApplicationContext()) + "");
            params.put("guid", VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
            params.put("selfguid", TencentVideo.getStaGuid());
            params.put("sysver", Build.VERSION.RELEASE);
            params.put("device", Build.MODEL);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("platform", ANDROID_PLATFORM);
            // random num
            params.put("randnum", String.valueOf(Math.random()));

            return map2UrlWithParams(ConfigUrl.ad_config_cgi_host, params);
        }

        public static String makeGetPlayerConfigUrl() {
            // Loads the stored guid, without forcing, before getStaGuid is read below, so a stored
            // guid is used in preference to computing one from the MD5 when nothing is cached.
            TencentVideo.setStaGuid(VcSystemInfo.getGuidFromStorage(
                    TencentVideo.getApplicationContext()), false);

            Map<String, String> params = new HashMap<>();
            // SDK config
            params.put("appver", PlayerStrategy.getPlayerVersion());
            params.put("platform", "aphone");
            params.put("cmd", CMD_ANDROID_FOMAT);
            params.put("uin", TencentVideo.getQQ());
            params.put("submodel", TencentVideo.getSubModel());
            params.put("model", Build.MODEL);
            params.put("sysver", Build.VERSION.RELEASE);
            params.put("osver", Build.VERSION.RELEASE);
            params.put("otype", "json");
            params.put("width", Integer.toString(VcSystemInfo.getScreenWidth(TencentVideo.getApplicationContext())));
            params.put("height", Integer.toString(VcSystemInfo.getScreenHeight(TencentVideo.getApplicationContext())));
            // device info
            params.put("guid", TencentVideo.getStaGuid());
            params.put("qqlog", TencentVideo.getQQ());
            params.put("install_time", VcSystemInfo.getAppInstallTime(TencentVideo.getApplicationContext()) + "");
            params.put("market_id", String.valueOf(VcSystemInfo.getMarketId(
                    TencentVideo.getApplicationContext())));
            params.put("network_type", Integer.toString(VcSystemInfo.getNetWorkType(
                    TencentVideo.getApplicationContext())));
            params.put("device_id", VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
            params.put("imsi", VcSystemInfo.getDeviceIMSI(TencentVideo.getApplicationContext()));
            params.put("mac", VcSystemInfo.getDeviceMacAddr(TencentVideo.getApplicationContext()));
            params.put("numofcpucore", String.valueOf(VcSystemInfo.getNumCores()));
            // Integer division by 1000L; for example, 1800000 becomes "1800".
            params.put("cpufreq", String.valueOf(VcSystemInfo.getCurrentCpuFreq() / 1000L));
            params.put("cpuarch", String.valueOf(VcSystemInfo.getCpuArchitecture()));
            params.put("player_channel_id", PlayerStrategy.getPlayerChannelId());
            params.put("cpuname", VcSystemInfo.getCpuHarewareName());
            // random num
            params.put("randnum", String.valueOf(Math.random()));

            // load p2p
            if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue()
                    && FactoryManager.getPlayManager() != null
                    && FactoryManager.getPlayManager().isExistP2P()) {
                // native_version is added only when the proxy setting is on and a play manager
                // that has P2P exists; if reading the version throws, it is logged and the
                // parameter is left out.
                try {
                    params.put("native_version", FactoryManager.getPlayManager().getCurrentVersion());
                } catch (Throwable e) {
                    QLogUtil.e(TAG, e.toString());
                }
            }

            return map2UrlWithParams(ConfigUrl.sdk_config_cgi_host, params);
        }

        // 拼接 host?key=value&key=value，键值均做URL编码，空值按""处理
        private static String map2UrlWithParams(String host, Map<String, String> params) {
            // Example: host "h" with {a=1, b=null} gives "h?a=1&b=" (pair order depends on the
            // map), and an empty map yields just "h?".
            String prefix = host + "?";
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An '&' goes before every pair except the first, judged by whether the builder is
                // still empty.
                if (builder.length() != 0) {
                    builder.append('&');
                }
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                try {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    QLogUtil.i(TAG, "[makeGetPlayerConfigUrl] " + e.toString());
                }
            }
            return prefix + builder.toString();
        }
    }

    /**
     * Platform codes; no constant uses 7 or 8.
     */
    public static class PlatformForPlayer {
        public static final int IPAD_HTML5 = 0;
        public static final int PC_FLASH = 1;
        public static final int ANDROID_PHONE_APP = 2;
        public static final int IPAD_APP = 3;
        public static final int IPHONE_APP = 4;
        public static final int ANDROID_PAD_APP = 5;
        public static final int QQLIVE_PC_CLIENT = 6;
        public static final int TV = 9;
    }

    // 和OZ同步协议
    public static class PlatformForOZ {
        /**
         * These codes differ from PlatformForPlayer for the same device; for example, an Android
         * phone is 3 here but 2 there, so the two sets cannot be swapped.
         */
        public static final int OTHER = 0;
        public static final int IPAD_APP = 1;
        public static final int ANDROID_PAD = 2;
        public static final int ANDROID_PHONE = 3;
        public static final int IPHONE_APP = 4;
        public static final int WINDOWS_PHONE = 5;
        public static final int TV_TCL = 11;
        public static final int TV_KONKA = 12;
        public static final int TV_SKYWORTH = 13;
        public static final int TV_HISENSE = 14;
        public static final int TV_QQHD = 101;
    }
}

/*
 * Keeps the media player's player and ad settings current. It applies a stored copy, downloads a
 * fresh one from a config server on a pool thread, stores the download and writes its values into
 * the static holders in TVKMediaPlayerConfig. asynGetAdConfig and asynGetPlayerConfig each allow
 * one fetch per 8 seconds and pass the work to synGetADConfig or syncGetPlayerConfig.
 * appSetSDKConfig sends an app-supplied JSON string through the same setPlayerConfig path, marked
 * as source 2 instead of 1. Player values are copied by reflection into PlayerConfig's
 * TVKConfigField members, gated by each field's privilege bits and level, and ad values are copied
 * into AdConfig objects that getAdConfig later reads.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKDownloadProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.moduleupdate.ModuleUpdateProxy;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig.AdConfig;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig.AdPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKHttpReporter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVKConfigProcess {
    private static final String TAG = "MediaPlayerMgr[TVKConfigProcess.java]";

    /**
     * Request codes passed to TVKConfigFetch.downloadConfig so the ad fetch and the player fetch
     * are tagged apart.
     */
    private static final int GET_AD_CONFIG = 0x135;
    private static final int GET_PLAYER_CONFIG = 0xf3;
    /**
     * Becomes true once the stored ad config has been tried. After that, only the network copy is
     * fetched on later synGetADConfig runs.
     */
    private static boolean isAdConfigInit = false;
    /**
     * Wall-clock time of the last accepted asynGetAdConfig call. Starting at 0 lets the first call
     * through.
     */
    private static long lastGetRemoteConfigTime = 0;
    /**
     * Minimum gap in milliseconds between two accepted ad fetches. The gap must be strictly
     * greater than this value.
     */
    private static final long AD_CONFIG_UPDATE_INTERVAL = 8 * 1000;
    /**
     * Separate throttle timestamp for asynGetPlayerConfig, so ad fetches and player fetches do not
     * hold each other back.
     */
    private static long lastGetPlayerConfigTime = 0;
    private static final long PLAYER_CONFIG_UPDATE_INTERVAL = 8 * 1000;
    /**
     * Codes reported through TVKHttpReporter when a fetch ends in a JSONException, one code per
     * config kind.
     */
    private static final int GET_PLAYER_CONFIG_JSON_EXCEPTION = 0xf4;
    private static final int GET_AD_CONFIG_JSON_EXCEPTION = 0x136;

    /**
     * 异步获取广告配置
     */
    public static void asynGetAdConfig() {
        long currentTime = System.currentTimeMillis();
        // Throttle example: if the last accepted call was at 10000 ms, a call at 15000 (gap 5000)
        // is ignored and one at 18001 (gap 8001) runs. A gap of exactly 8000 is still ignored.
        if (currentTime - lastGetRemoteConfigTime > AD_CONFIG_UPDATE_INTERVAL) {
            // The timestamp is recorded before the task is submitted, so a submission that throws
            // still blocks new attempts for the next 8 seconds.
            lastGetRemoteConfigTime = currentTime;
            try {
                // The download blocks, so it runs on the shared pool and this method returns at
                // once.
                TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        synGetADConfig();
                    }
                });
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 异步获取播放器配置
     */
    public static void asynGetPlayerConfig() {
        long currentTime = System.currentTimeMillis();
        // Same strictly-greater 8-second throttle as asynGetAdConfig, using its own timestamp.
        if (currentTime - lastGetPlayerConfigTime > PLAYER_CONFIG_UPDATE_INTERVAL) {
            lastGetPlayerConfigTime = currentTime;
            try {
                TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        syncGetPlayerConfig();
                    }
                });
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }
    }

    // SDK暴露给外部的接口，动态设置配置参数
    public static void appSetSDKConfig(final String config) {
        // 启动另外线程去设置播放器配置
        try {
            // There is no throttle here, so every call is queued. Source 2 is checked against each
            // PlayerConfig field's privilege bits and level, and it also drives the guid,
            // module-update, download-proxy and host handling in setPlayerConfig. A JSON syntax
            // error is only logged.
            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    try {
                        setPlayerConfig(config, 2);
                    } catch (JSONException e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * 获取广告配置
     */
    public static synchronized AdConfig getAdConfig(String cid) {
        // A null or empty cid, a missing singleConfigs list, or no match all return globalConfig.
        // Otherwise the first entry whose cid matches ignoring case wins, so with duplicate cids
        // the one earlier in adver_list is returned. Both this method and parseAdConfig are static
        // synchronized, so a lookup waits while the lists are being rebuilt.
        if (!TextUtils.isEmpty(cid)) {
            // 非空
            if (AdPlayerConfig.singleConfigs != null) {
                for (int j = 0; j < AdPlayerConfig.singleConfigs.size(); j++) {
                    AdConfig adConfig = AdPlayerConfig.singleConfigs.get(j);
                    if (cid.equalsIgnoreCase(adConfig.cid)) {
                        // 有匹配
                        return adConfig;
                    }
                }
                // 无匹配，用全局
                return AdPlayerConfig.globalConfig;
            } else {
                // 无匹配，用全局
                return AdPlayerConfig.globalConfig;
            }
        } else {
            // 空
            return AdPlayerConfig.globalConfig;
        }
    }

    /**
     * Runs on the thread pool via asynGetAdConfig. A valid downloaded body is stored before it is
     * parsed, so the next local load reads it even if parsing here fails.
     */
    private static void synGetADConfig() {
        // The flag stays false while the application context is null, so a later run retries the
        // local load. Once the flag is set, an empty or failing stored copy is not read again.
        if (!isAdConfigInit && TVKCommParams.getApplicationContext() != null) {
            String localAdConfig = TVKConfigStorage.getAdConfig(TVKCommParams.getApplicationContext());
            TVKLogUtil.i(TAG, "[getAdConfig]localAdConfig = " + localAdConfig);
            if (!TextUtils.isEmpty(localAdConfig)) {
                // 先取本地
                try {
                    // The stored copy is parsed first so ad settings exist before the network
                    // round trip. Any failure is only logged, so the download below still runs.
                    parseAdConfig(localAdConfig);
                } catch (Throwable e) {
                    TVKLogUtil.e(TAG, e);
                }
            }
            isAdConfigInit = true;
        }
        // The URL is rebuilt on every run and carries a fresh random number, so consecutive
        // requests never share a URL.
        String adConfigUrl = UrlBuilder.makeGetAdConfigUrl();
        TVKLogUtil.i(TAG, "adConfigUrl = " + adConfigUrl);
        try {
            String result = TVKConfigFetch.downloadConfig(GET_AD_CONFIG, adConfigUrl);
            TVKLogUtil.i(TAG, "adConfigUrl result= " + result);
            // The body is used only if it is non-empty, a context exists for storage, and
            // isValidJsonData passes. Otherwise the previously parsed config stays in place.
            if (!TextUtils.isEmpty(result) && TVKCommParams.getApplicationContext() != null
                    && isValidJsonData(result)) {

                TVKConfigStorage.setAdConfig(TVKCommParams.getApplicationContext(), result);
                parseAdConfig(result);
            }
        } catch (Throwable e) {
            // A JSONException, such as the one parseAdConfig rethrows, is reported along with the
            // request URL. Any other failure is only written to the log.
            if (e instanceof JSONException) {
                TVKHttpReporter.reportException(GET_AD_CONFIG_JSON_EXCEPTION, adConfigUrl, e, true, 1);
            }
            TVKLogUtil.w(TAG, "throw exception while update ad config. adConfigUrl = " + adConfigUrl);
        }
    }

    /**
     * Unlike the ad path, the stored player config is re-applied on every run, then the download
     * is tried. Both use source 1, so the download can overwrite what the stored copy set, but
     * neither passes the level check on a field an app has raised to level 2.
     */
    private static void syncGetPlayerConfig() {
        String localPlayerConfig = TVKConfigStorage.getPlayerConfig(TVKCommParams.getApplicationContext());
        TVKLogUtil.i(TAG, "[PlayerConfig]localPlayerConfig = " + localPlayerConfig);
        if (!TextUtils.isEmpty(localPlayerConfig)) {
            try {
                setPlayerConfig(localPlayerConfig, 1);
            } catch (JSONException e) {
                TVKLogUtil.e(TAG, e);
            }
        }
        String playerConfigUrl = UrlBuilder.makeGetPlayerConfigUrl();
        TVKLogUtil.i(TAG, "playerConfigUrl = " + playerConfigUrl);
        try {
            String result = TVKConfigFetch.downloadConfig(GET_PLAYER_CONFIG, playerConfigUrl);
            TVKLogUtil.i(TAG, "playerConfigUrl result= " + result);
            if (!TextUtils.isEmpty(result)) {

                JSONObject json = null;
                try {
                    // The body must parse as a JSONObject before it is stored. There is no
                    // QZOutputJson= stripping or ret check here, so a body with that prefix fails
                    // this parse and is only logged.
                    json = new JSONObject(result);
                } catch (Exception e) {
                    TVKLogUtil.i(TAG, "playerConfigUrl result is not a legal json object, " + e.toString());
                }
                if (json != null) {
                    if (TVKCommParams.getApplicationContext() != null) {
                        // The body is stored before it is applied, so the next run's local step
                        // reads it. Without a context the values are still applied but not saved.
                        TVKConfigStorage.setPlayerConfig(TVKCommParams.getApplicationContext(), result);
                    }
                    setPlayerConfig(result, 1);
                }

            }

        } catch (Exception e) {
            // A JSONException thrown from setPlayerConfig is reported with the URL. Other
            // exceptions are only logged.
            if (e instanceof JSONException) {
                TVKHttpReporter.reportException(GET_PLAYER_CONFIG_JSON_EXCEPTION, playerConfigUrl, e, true, 1);
            }
            TVKLogUtil.w(TAG, "throw exception while update player config. playerConfigUrl = " + playerConfigUrl);
        }
    }

    // 统一处理player config json数据
    private static void setPlayerConfig(String info, int configFrom) throws JSONException {
        // Throws JSONException when info is not a JSON object, before any setting has been
        // changed.
        JSONObject json;
        json = new JSONObject(info);
        // A guid that differs from the current one replaces it in memory and in storage.
        // makeGetPlayerConfigUrl reads the guid back from storage, so the next player request
        // carries the new value.
        if (json.has("guid")) {
            String guid = json.getString("guid");
            if (!guid.equals(TVKCommParams.getStaGuid())) {
                TVKCommParams.setStaGuid(guid, false);
                TVKVcSystemInfo.writeGuidToStorage(TVKCommParams.getApplicationContext(), guid);
                TVKLogUtil.i(TAG, "[synGetPlayerConfig] guid = " + guid);
            }
        }
        // This top-level key is written straight into its field, skipping the privilege and level
        // check that parsePlayerConfJson applies, so any source can set it. A non-numeric value
        // becomes 0 through optInt.
        if (json.has("need_take_sample")) {
            int sampleRate = json.optInt("need_take_sample");
            TVKMediaPlayerConfig.PlayerConfig.need_take_sample.setValue(sampleRate);
        }
        // After the reflective parse, the same raw string goes to the module updater, to the
        // download proxy (once as update config and once as server config), and to
        // TVKConfigUrl.parseHostConfig.
        parsePlayerConfig(json, configFrom);
        ModuleUpdateProxy.getInstance().applyServerConfig(info, TVKCommParams.getApplicationContext());
        TVKDownloadProxyConfig.getInstance().setUpdateServerConfig(info);
        TVKDownloadProxyConfig.getInstance().setServerConfig(info);

        TVKConfigUrl.parseHostConfig(info);
    }

    /**
     * Builds the two GET request URLs from device, app and user details. Each URL is the host,
     * then '?', then URL-encoded key=value pairs joined by '&'.
     */
    private static class UrlBuilder {
        private static final String CMD_ANDROID_FOMAT = "get_android_fomat";
        private static final String ANDROID_PLATFORM = "2";
        private static final String OS_CGI_AD_CONFIG = "2";
        private static final String CMD_CGI_AD_CONFIG_SDK = "50";
        private static final String CMD_CGI_AD_CONFIG = "36";

        // 拼接广告配置请求url
        private static String makeGetAdConfigUrl() {
            // A HashMap keeps no fixed order, so the order of parameters in the URL can vary
            // between builds.
            HashMap<String, Object> extConfigParams = new HashMap<String, Object>();
            extConfigParams.put("cmd", CMD_CGI_AD_CONFIG_SDK);
            extConfigParams.put("playerver", TVKVersion.getPlayerVersion());
            extConfigParams.put("player_channel_id", TVKVersion.getPlayerChannelId());
            extConfigParams.put("os", OS_CGI_AD_CONFIG);
            extConfigParams.put("os_version", "" + android.os.Build.VERSION.SDK_INT);
            extConfigParams.put("device_type", android.os.Build.MODEL);
            extConfigParams.put("qqlog", TVKCommParams.getQQ());
            extConfigParams.put("appver", TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
            extConfigParams
                    .put("market_id", "" + TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext()));
            extConfigParams.put("install_time", "" + TVKVcSystemInfo.getAppInstallTime(TVKCommParams
                    .getApplicationContext()));
            extConfigParams.put("guid", TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
            extConfigParams.put("selfguid", TVKCommParams.getStaGuid());

            extConfigParams.put("sysver", android.os.Build.VERSION.RELEASE);
            extConfigParams.put("device", android.os.Build.MODEL);
            extConfigParams.put("lang", Locale.getDefault().getLanguage());
            extConfigParams.put("platform", ANDROID_PLATFORM);
            // A new Math.random() value on every build makes each URL different from the previous
            // one.
            extConfigParams.put("randnum", String.valueOf(Math.random()));
            String base = TVKConfigUrl.ad_config_cgi_host + "?";
            StringBuilder result = new StringBuilder();
            for (Map.Entry<String, Object> entry : extConfigParams.entrySet()) {
                // The '&' goes before every pair except the first, so cmd=50 followed by os=2
                // becomes cmd=50&os=2.
                if (result.length() != 0)
                    result.append('&');
                String key = entry.getKey();
                Object value = entry.getValue();
                // A null value, for example from getQQ() returning null, is sent as an empty value
                // (qqlog=) rather than left out.
                if (value == null)
                    value = "";
                try {
                    // Keys and values are UTF-8 percent-encoded, so a space in a model name is
                    // sent as '+', and an '&' or '=' inside a value cannot split the query.
                    result.append(URLEncoder.encode(key.toString(), "UTF-8"));
                    result.append('=');
                    result.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch should not run in
                    // practice.
                    TVKLogUtil.i(TAG, "[makeGetPlayerConfigUrl] " + e.toString());
                }
            }
            return (base + result.toString());
        }

        private static String makeGetPlayerConfigUrl() {
            // Side effect: the in-memory guid is reloaded from storage before the URL is built, so
            // the guid parameter reflects what setPlayerConfig last saved.
            String guid = TVKVcSystemInfo.getGuidFromStorage(TVKCommParams.getApplicationContext());
            TVKCommParams.setStaGuid(guid, false);

            HashMap<String, Object> extConfigParams = new HashMap<String, Object>();

            extConfigParams.put("appver", TVKVersion.getPlayerVersion());
            extConfigParams.put("platform", "aphone");
            extConfigParams.put("cmd", CMD_ANDROID_FOMAT);
            extConfigParams.put("uin", TVKCommParams.getQQ());

            extConfigParams.put("submodel", android.os.Build.MODEL);
            extConfigParams.put("model", android.os.Build.MODEL);
            extConfigParams.put("sysver", android.os.Build.VERSION.RELEASE);
            extConfigParams.put("osver", android.os.Build.VERSION.RELEASE);
            extConfigParams.put("otype", "json");
            extConfigParams
                    .put("width", Integer.toString(TVKVcSystemInfo.getScreenWidth(TVKCommParams.getApplicationContext())));
            extConfigParams.put("height",
                    Integer.toString(TVKVcSystemInfo.getScreenHeight(TVKCommParams.getApplicationContext())));
            extConfigParams.put("guid", TVKCommParams.getStaGuid());
            extConfigParams.put("qqlog", TVKCommParams.getQQ());
            extConfigParams.put("install_time",
                    "" + TVKVcSystemInfo.getAppInstallTime(TVKCommParams.getApplicationContext()));
            extConfigParams.put("market_id",
                    String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));
            extConfigParams.put("network_type",
                    Integer.toString(TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext())));
            extConfigParams.put("device_id", TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
            extConfigParams.put("imsi", TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()));
            extConfigParams.put("mac", TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()));

            extConfigParams.put("numofcpucore", String.valueOf(TVKVcSystemInfo.getNumCores()));
            // Integer division by 1000, so a reading of 1800000 is sent as 1800 and any remainder
            // is dropped.
            extConfigParams.put("cpufreq", String.valueOf(TVKVcSystemInfo.getCurrentCpuFreq() / 1000L));
            extConfigParams.put("cpuarch", String.valueOf(TVKVcSystemInfo.getCpuArchitecture()));
            extConfigParams.put("player_channel_id", TVKVersion.getPlayerChannelId());
            extConfigParams.put("cpuname", TVKVcSystemInfo.getCpuHarewareName());
            extConfigParams.put("randnum", String.valueOf(Math.random()));
            // native_version is added only when use_proxy is on, the play manager exists and it
            // reports P2P. If getCurrentVersion throws, the key is simply left out.
            if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue() && TVKFactoryManager.getPlayManager() != null
                    && TVKFactoryManager.getPlayManager().isExistP2P()) {
                try {
                    extConfigParams.put("native_version", TVKFactoryManager.getPlayManager().getCurrentVersion());
                } catch (Throwable e) {
                    TVKLogUtil.e(TAG, e.toString());
                }
            }
            // Uses the player config host, not the ad host used above. The encoding loop is
            // otherwise identical.
            String base = TVKConfigUrl.sdk_config_cgi_host + "?";
            StringBuilder result = new StringBuilder();
            for (Map.Entry<String, Object> entry : extConfigParams.entrySet()) {
                if (result.length() != 0)
                    result.append('&');
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null)
                    value = "";
                try {
                    result.append(URLEncoder.encode(key.toString(), "UTF-8"));
                    result.append('=');
                    result.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    TVKLogUtil.i(TAG, "[makeGetPlayerConfigUrl] " + e.toString());
                }
            }
            return (base + result.toString());
        }

    }

    // 解析全局广告配置（cid为空），写入AdPlayerConfig.globalConfig
    private static void addAdGlobalConfig(JSONObject confJsonData) {
        TVKLogUtil.i(TAG, "addAdGlobalConfig");
        // Each public field of AdConfig is matched by exact name against gController. Keys with no
        // matching field are ignored, and fields with no matching key keep their current values.
        if (confJsonData != null && confJsonData.has("gController")) {
            JSONObject confParamData = confJsonData.optJSONObject("gController");
            if (confParamData != null) {
                try {
                    Class<?> playerConfigClass = Class
                            .forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$AdConfig");
                    TVKLogUtil.w(TAG, "addAdGlobalConfig() (playerConfigClass == null):" + (playerConfigClass == null));
                    Field[] confFields = playerConfigClass.getFields();
                    if (confFields != null && confFields.length > 0) {
                        int len = confFields.length;
                        for (int i = 0; i < len; i++) {
                            Class<?> fieldType = confFields[i].getType();
                            String fieldName = confFields[i].getName();
                            confFields[i].setAccessible(true);
                            if (confParamData.has(fieldName)) {
                                // The field's current value is passed to opt* as the fallback, so
                                // a value that cannot be converted leaves the field unchanged. For
                                // example, "abc" on an int field keeps the old int, while "5"
                                // becomes 5.
                                if (fieldType.equals(long.class)) {
                                    long value = confFields[i].getLong(AdPlayerConfig.globalConfig);
                                    confFields[i].setLong(AdPlayerConfig.globalConfig,
                                            confParamData.optLong(fieldName, value));
                                } else if (fieldType.equals(int.class)) {
                                    int value = confFields[i].getInt(AdPlayerConfig.globalConfig);
                                    confFields[i].setInt(AdPlayerConfig.globalConfig,
                                            confParamData.optInt(fieldName, value));
                                } else if (fieldType.equals(boolean.class)) {
                                    boolean value = confFields[i].getBoolean(AdPlayerConfig.globalConfig);
                                    confFields[i].setBoolean(AdPlayerConfig.globalConfig,
                                            confParamData.optBoolean(fieldName, value));
                                } else if (fieldType.equals(String.class)) {
                                    String value = (String) confFields[i].get(AdPlayerConfig.globalConfig);
                                    confFields[i].set(AdPlayerConfig.globalConfig,
                                            confParamData.optString(fieldName, value));
                                } else if (fieldType.equals(double.class)) {
                                    double value = confFields[i].getDouble(AdPlayerConfig.globalConfig);
                                    confFields[i].setDouble(AdPlayerConfig.globalConfig,
                                            (confParamData.optDouble(fieldName, value)));
                                } else {
                                    // Fields of any other type are left unchanged and a warning is
                                    // logged.
                                    TVKLogUtil.w(TAG, "addAdGlobalConfig() this type is not parsed:" + fieldType);
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    TVKLogUtil.e(TAG, "parsePlayerConfig()" + exception.toString());
                }

            }
        }

        // gDL is parsed in its own try block, so a failure in the gController part does not stop
        // it, and a failure here does not undo the gController values.
        try {
            if (confJsonData != null && confJsonData.has("gDL")) {
                if (confJsonData.getJSONObject("gDL").has("type")) {
                    // getInt throws if type is not numeric, which also skips regexList for this
                    // entry.
                    AdPlayerConfig.globalConfig.url_list_type = confJsonData.getJSONObject("gDL").getInt("type");
                }
                if (confJsonData.getJSONObject("gDL").has("regexList")) {
                    JSONArray urlJsonArray = confJsonData.getJSONObject("gDL").getJSONArray("regexList");
                    // Patterns are appended rather than replaced. When adver_list holds several
                    // entries with an empty cid, their pattern lists add up on the one global
                    // config, while scalar fields take the value from the later entry. A failure
                    // partway through keeps the patterns already added.
                    for (int i = 0; i < urlJsonArray.length(); i++) {
                        AdPlayerConfig.globalConfig.url_list.add(urlJsonArray.getString(i));
                    }
                }

            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "addAdGlobalConfig exception: " + e.toString());

        }
    }

    // 解析指定cid的广告配置，加入AdPlayerConfig.singleConfigs
    private static void addAdSingleConfig(JSONObject confJsonData) {
        TVKLogUtil.i(TAG, "addAdSingleConfig");
        try {
            // Each entry starts from a fresh AdConfig with class defaults. Global entries, by
            // contrast, write into the shared globalConfig.
            AdConfig config = new AdConfig();
            // When called from parseAdConfig, cid is present and non-empty, because entries with
            // an empty cid are sent to addAdGlobalConfig.
            if (confJsonData.has("cid")) {
                config.cid = confJsonData.getString("cid");
            }
            JSONObject confParamData = confJsonData.optJSONObject("gController");
            if (confParamData != null) {
                try {
                    Class<?> playerConfigClass = Class
                            .forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$AdConfig");
                    Field[] confFields = playerConfigClass.getFields();
                    if (confFields != null && confFields.length > 0) {
                        int len = confFields.length;
                        for (int i = 0; i < len; i++) {
                            Class<?> fieldType = confFields[i].getType();
                            String fieldName = confFields[i].getName();
                            confFields[i].setAccessible(true);
                            if (confParamData.has(fieldName)) {
                                if (fieldType.equals(long.class)) {
                                    long value = confFields[i].getLong(config);
                                    confFields[i].setLong(config, confParamData.optLong(fieldName, value));
                                } else if (fieldType.equals(int.class)) {
                                    int value = confFields[i].getInt(config);
                                    confFields[i].setInt(config, confParamData.optInt(fieldName, value));
                                } else if (fieldType.equals(boolean.class)) {
                                    boolean value = confFields[i].getBoolean(config);
                                    confFields[i].setBoolean(config, confParamData.optBoolean(fieldName, value));
                                } else if (fieldType.equals(String.class)) {
                                    String value = (String) confFields[i].get(config);
                                    confFields[i].set(config, confParamData.optString(fieldName, value));
                                } else if (fieldType.equals(double.class)) {
                                    double value = confFields[i].getDouble(config);
                                    confFields[i].setDouble(config, (confParamData.optDouble(fieldName, value)));
                                } else {
                                    TVKLogUtil.w(TAG, "addAdSingleConfig() this type is not parsed:" + fieldType);
                                }
                            }
                        }

                    }
                } catch (Exception exception) {
                    TVKLogUtil.e(TAG, "parsePlayerConfig()" + exception.toString());
                }
            }

            // Unlike the gController part, a gDL error here reaches the outer handler and drops
            // the whole entry, because the add to singleConfigs only happens at the end.
            if (confJsonData.has("gDL")) {
                if (confJsonData.getJSONObject("gDL").has("type")) {
                    config.url_list_type = confJsonData.getJSONObject("gDL").getInt("type");
                }
                if (confJsonData.getJSONObject("gDL").has("regexList")) {
                    JSONArray urlJsonArray = confJsonData.getJSONObject("gDL").getJSONArray("regexList");
                    for (int i = 0; i < urlJsonArray.length(); i++) {
                        config.url_list.add(urlJsonArray.getString(i));
                    }
                }
            }
            // The list is created on first use, because parseAdConfig only clears it when it
            // already exists.
            if (AdPlayerConfig.singleConfigs == null) {
                AdPlayerConfig.singleConfigs = new ArrayList<AdConfig>();
            }
            // Duplicate cids are all kept, and getAdConfig returns the first one.
            AdPlayerConfig.singleConfigs.add(config);

        } catch (Exception e) {
            TVKLogUtil.e(TAG, "addAdSingleConfig exception: " + e.toString());
        }
    }

    private static boolean isValidJsonData(String jsonData) {
        boolean bRet = false;
        try {
            String adaptJsonData = jsonData;
            // The body may arrive as QZOutputJson={...}. replace removes every occurrence of that
            // text, not just the leading one, before the parse.
            if (jsonData.startsWith("QZOutputJson=")) {
                adaptJsonData = jsonData.replace("QZOutputJson=", "");
            }
            JSONObject jObject = new JSONObject(adaptJsonData);
            // Valid when ret is missing or equals 0: {"ret":0} and {} pass, while {"ret":-1}
            // fails. A non-numeric ret makes getInt throw, and the data counts as invalid.
            if (!jObject.has("ret") || jObject.getInt("ret") == 0) {
                bRet = true;

            }
        } catch (Exception e) {
            // Any failure, including a null argument reaching startsWith, gives false instead of
            // an exception.
            TVKLogUtil.e(TAG, "isValidJsonData json exception: " + e.toString());
        }

        return bRet;
    }

    /**
     * Parses the player config and the ad config of the json.
     * 
     * @param retJsonDict
     *            the config json
     * @param configType
     *            the config source
     */
    private static void parsePlayerConfig(JSONObject retJsonDict, int configType) {
        // Player fields are applied before the embedded ad_config. Each part returns early when
        // its key is absent or is not a JSON object.
        TVKLogUtil.i(TAG, "ParsePlayerConfig, type:" + configType);

        parsePlayerConfJson(retJsonDict, configType);
        parseAdConfJson(retJsonDict);
    }

    private static void parsePlayerConfJson(JSONObject confJsonData, int configType) {
        if (!confJsonData.has("player_config")) {
            return;
        }
        JSONObject confParamData = confJsonData.optJSONObject("player_config");
        if (confParamData == null) {
            return;
        }
        TVKLogUtil.i(TAG, "parsePlayerConf:" + confParamData.toString());

        // One try block wraps the whole loop, so a field that throws (for example on a failed
        // cast) stops the fields after it from being applied. Fields already applied stay set.
        try {
            Class<?> playerConfigClass = Class
                    .forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$PlayerConfig");
            // Only public fields of PlayerConfig are visited, and a field is touched only if
            // player_config has a key with its exact name.
            Field[] confFields = playerConfigClass.getFields();
            if (confFields != null && confFields.length > 0) {
                int len = confFields.length;
                for (int i = 0; i < len; i++) {
                    Type fieldType = confFields[i].getGenericType();
                    String fieldName = confFields[i].getName();
                    confFields[i].setAccessible(true);
                    if (confParamData.has(fieldName)) {
                        // Only static fields with a parameterized type are handled. The first type
                        // argument, such as Integer in TVKConfigField<Integer>, selects which opt*
                        // reader is used, and the field's value is cast to TVKConfigField.
                        if (Modifier.isStatic(confFields[i].getModifiers())
                                && fieldType instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) fieldType;
                            Type[] types = pt.getActualTypeArguments();
                            if (types[0].equals(Long.class)) {

                                TVKConfigField<Long> temp = (TVKConfigField<Long>) confFields[i].get(null);
                                // Write gate: the source must share a bit with the field's
                                // privilege mask and be at least the field's current level. With
                                // privilege 3 and level 1, source 1 passes, then source 2 passes
                                // (3&2=2, 2>=1) and raises the level to 2. A later source 1 then
                                // fails 1>=2. With privilege 1, source 2 fails because 1&2=0.
                                if ((temp.getConfigPrivilege() & configType) != 0 && configType >= temp.getConfigLevel()) {
                                    temp.setConfigLevel(configType);
                                    // The current value is the fallback, so a key that cannot be
                                    // converted leaves the value as it was but still raises the
                                    // level.
                                    temp.setValue(confParamData.optLong(fieldName, temp.getValue()));
                                }

                            } else if (types[0].equals(Integer.class)) {

                                TVKConfigField<Integer> temp = (TVKConfigField<Integer>) confFields[i].get(null);
                                if ((temp.getConfigPrivilege() & configType) != 0 && configType >= temp.getConfigLevel()) {
                                    temp.setConfigLevel(configType);
                                    temp.setValue(confParamData.optInt(fieldName, temp.getValue()));
                                }

                            } else if (types[0].equals(Boolean.class)) {

                                TVKConfigField<Boolean> temp = (TVKConfigField<Boolean>) confFields[i].get(null);
                                if ((temp.getConfigPrivilege() & configType) != 0 && configType >= temp.getConfigLevel()) {
                                    temp.setConfigLevel(configType);
                                    temp.setValue(confParamData.optBoolean(fieldName, temp.getValue()));
                                }

                            } else if (types[0].equals(String.class)) {

                                TVKConfigField<String> temp = (TVKConfigField<String>) confFields[i].get(null);
                                if ((temp.getConfigPrivilege() & configType) != 0 && configType >= temp.getConfigLevel()) {
                                    temp.setConfigLevel(configType);
                                    temp.setValue(confParamData.optString(fieldName, temp.getValue()));
                                }

                            } else if (types[0].equals(Double.class)) {

                                TVKConfigField<Double> temp = (TVKConfigField<Double>) confFields[i].get(null);
                                if ((temp.getConfigPrivilege() & configType) != 0 && configType >= temp.getConfigLevel()) {
                                    temp.setConfigLevel(configType);
                                    temp.setValue(confParamData.optDouble(fieldName, temp.getValue()));
                                }

                            } else {
                                // Any other type argument is logged and the field is skipped.
                                TVKLogUtil.i(TAG, "ParsePlayerConfig this type is not parsed:" + fieldType);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            TVKLogUtil.e(TAG, "parsePlayerConfig()" + exception.toString());
        }
    }

    private static void parseAdConfJson(JSONObject confJsonData) {
        if (!confJsonData.has("ad_config")) {
            return;
        }
        // Copies ad_config from the player config into the current globalConfig, by the same
        // by-name copy as the gController pass. The next parseAdConfig replaces globalConfig with
        // a new AdConfig, so these values last only until then.
        JSONObject confParamData = confJsonData.optJSONObject("ad_config");
        if (confParamData == null) {
            return;
        }
        TVKLogUtil.i(TAG, "parseAdConf:" + confParamData.toString());

        try {
            Class<?> playerConfigClass = Class
                    .forName("com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig$AdConfig");
            Field[] confFields = playerConfigClass.getFields();
            if (confFields != null && confFields.length > 0) {
                int len = confFields.length;
                for (int i = 0; i < len; i++) {
                    Class<?> fieldType = confFields[i].getType();
                    String fieldName = confFields[i].getName();
                    confFields[i].setAccessible(true);
                    if (confParamData.has(fieldName)) {
                        if (fieldType.equals(long.class)) {
                            long value = confFields[i].getLong(AdPlayerConfig.globalConfig);
                            confFields[i].setLong(AdPlayerConfig.globalConfig, confParamData.optLong(fieldName, value));
                        } else if (fieldType.equals(int.class)) {
                            int value = confFields[i].getInt(AdPlayerConfig.globalConfig);
                            confFields[i].setInt(AdPlayerConfig.globalConfig, confParamData.optInt(fieldName, value));
                        } else if (fieldType.equals(boolean.class)) {
                            boolean value = confFields[i].getBoolean(AdPlayerConfig.globalConfig);
                            confFields[i].setBoolean(AdPlayerConfig.globalConfig,
                                    confParamData.optBoolean(fieldName, value));
                        } else if (fieldType.equals(String.class)) {
                            String value = (String) confFields[i].get(AdPlayerConfig.globalConfig);
                            confFields[i].set(AdPlayerConfig.globalConfig, confParamData.optString(fieldName, value));
                        } else if (fieldType.equals(double.class)) {
                            double value = confFields[i].getDouble(AdPlayerConfig.globalConfig);
                            confFields[i]
                                    .setDouble(AdPlayerConfig.globalConfig, (confParamData.optDouble(fieldName, value)));
                        } else {
                            TVKLogUtil.i(TAG, "ParseAdConfig this type is not parsed:" + fieldType);
                        }
                    }
                }

            }
        } catch (Exception exception) {
            TVKLogUtil.e(TAG, "parsePlayerConfig()" + exception.toString());
        }
    }

    /**
     * Static synchronized, sharing its lock with getAdConfig, so a lookup cannot run while the
     * reset and refill below are in progress.
     */
    private static synchronized void parseAdConfig(String conf) throws JSONException {
        TVKLogUtil.i(TAG, "ParseAdConfig : " + conf);
        // Invalid input returns quietly and leaves the previous global and per-cid config in
        // place.
        if (!isValidJsonData(conf)) {
            TVKLogUtil.e(TAG, "ParseAdConfig not valid: ");
            return;
        }
        String adaptJsonData = conf;
        if (conf.startsWith("QZOutputJson=")) {
            adaptJsonData = conf.replace("QZOutputJson=", "");
        }

        try {
            JSONObject jObject = new JSONObject(adaptJsonData);
            // Both parts are reset before adver_list is checked, so valid JSON without adver_list
            // leaves a default global config and no per-cid entries.
            AdPlayerConfig.globalConfig = new AdConfig();
            if (AdPlayerConfig.singleConfigs != null) {
                AdPlayerConfig.singleConfigs.clear();
            }
            if (!jObject.has("adver_list")) {
                TVKLogUtil.e(TAG, "ParseAdConfig not adver list ");
                return;
            }
            JSONArray adConfigArray = null;
            adConfigArray = jObject.getJSONArray("adver_list");

            JSONObject adConfJsonData = null;
            int nLen = adConfigArray.length();
            // Entries are routed by cid: a missing cid skips the entry, an empty cid updates
            // globalConfig, and any other cid adds a per-cid entry. For
            // [{"cid":""},{"cid":"abc"},{}] this gives one global update, one per-cid config and
            // one skipped entry.
            for (int i = 0; i < nLen; i++) {
                // opt(i) is cast directly. An element that is not a JSON object throws
                // ClassCastException, which the JSONException handler below does not catch, so it
                // reaches the caller.
                adConfJsonData = (JSONObject) adConfigArray.opt(i);
                if (adConfJsonData != null) {
                    if (adConfJsonData.has("cid")) {
                        if (TextUtils.isEmpty(adConfJsonData.getString("cid"))) {
                            addAdGlobalConfig(adConfJsonData);
                        } else {
                            addAdSingleConfig(adConfJsonData);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            TVKLogUtil.e(TAG, "ParseAdConfig exception: " + e.toString());
            // Rethrown so that synGetADConfig can report it together with the request URL.
            throw e;
        }
    }

}

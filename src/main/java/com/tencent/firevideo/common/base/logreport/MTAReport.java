/*
 * Builds key/value property sets that describe an event and sends them to two analytics sinks,
 * StatService and UserAction, through commonReportEvent. A remote JSON switch decides which of the
 * two sinks receive each event. Request and service-error logs turn their object fields into
 * properties. User events merge page context, shared account, device, network and session keys,
 * then the caller's key/value pairs. Most user-event variants take the page properties on the
 * caller's thread and finish building and sending on an IO thread. initMTAConfig has to run its
 * StatConfig setters before StatConfig.init, and onResume/onPause pass page lifecycle on to
 * StatService.
 */
package com.tencent.firevideo.common.base.logreport;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.beacon.event.UserAction;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.debug3.UserSimulationConfig;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceIdManager;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.device.RomUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.odk.StatConfig;
import com.tencent.odk.StatService;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.SafeProperties;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MTAReport {

    /**
     * Event names passed as eventKey to StatService and UserAction, plus key names for bundled
     * report data; three of them are sent by this class's own log methods.
     */
    public static final String Client_Data = "client_data";
    public static final String Report_Client_Player_Play_Error = "client_player_play_error";
    public static final String Report_Key = "reportKey";
    public static final String Report_Params = "reportParams";
    public static final String Report_Picture_Load_Time = "pic_request";
    public static final String Report_Video_Start = "video_start";
    public static final String Report_Video_Finish = "video_finish";
    public static final String Report_H5_Event = "app_request_h5_event";
    public static final String Report_Event_JceRequest = "video_jcerequest_event";
    public static final String Report_Event_ServiceError = "video_serviceerror_event";
    public static final String Report_Event_Action = "user_action";
    public static final String Report_Event_App_Launch = "app_launch";
    public static final String Report_Event_App_Action = "boss_app_action";
    public static final String Report_Event_Exposure = "user_exposure";
    private static final String APP_REQUEST_CGI_EVENT = "app_request_cgi_event";

    private static final String TAG = "MTAReport";

    /**
     * Every setter runs before StatConfig.init except the final debug override. A custom user id
     * is set only when the Android id is non-empty. Concurrent-process mode is turned on only when
     * useNewThread is false.
     */
    public static void initMTAConfig(boolean isTestServer, boolean useNewThread) {
        if (!useNewThread) {
            StatConfig.setEnableConcurrentProcess(true);
        }
        FireApplication application = FireApplication.getInstance();
        String androidId = DeviceUtil.getAndroidId(FireApplication.getInstance());
        if (!TextUtils.isEmpty(androidId)) {
            StatConfig.setCustomUserId(application, androidId);
        }
        // Caps the locally stored events at 10000 and allows 1000 send retries.
        StatConfig.setMaxStoreEventCount(10000);
        StatConfig.setMaxSendRetryCount(1000);
        // 设置开启debug 日志上传
        StatConfig.setDebugEnable(isTestServer);
        StatConfig.setAutoExceptionCaught(false);
        StatConfig.setInstallChannel(ChannelConfig.getInstance().getChannelId());
        // 初始化MTA
        StatConfig.init(application);
        // Runs after init, so a debug build keeps StatConfig debug on even when isTestServer was
        // false.
        if (DebugConfig.isDebugEnabled()) StatConfig.setDebugEnable(true);
    }

    /**
     * Sends only when the server type is 0. The properties are just the log's fields, with none of
     * the shared common keys. Failures are swallowed unless DebugConfig debug is enabled, in which
     * case they are rethrown wrapped so they surface during development.
     */
    public synchronized static void reportJceRequest(final JceRequestLog log) {
        if (ServerSwitchManager.getInstance().getServerType() != 0) {
            return;
        }
        final FireApplication application = FireApplication.getInstance();
        Properties properties = mapFieldToProperties(log);
        try {
            commonReportEvent(properties, application, Report_Event_JceRequest);
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
        }
    }

    @NonNull
    private static Properties mapFieldToProperties(Object log) {
        Properties properties = new SafeProperties();
        Map<String, Object> objectMap = StringUtils2.objectToMap(log);
        if (objectMap != null) {
            for (Map.Entry entry : objectMap.entrySet()) {
                if (entry.getKey() != null) {
                    String valueStr = "";
                    if (entry.getValue() != null) valueStr = entry.getValue().toString();
                    properties.setProperty((String) entry.getKey(), valueStr);
                }
            }
        }
        return properties;
    }

    /**
     * The log fields form the base and the shared common keys are written over them. A log field
     * named "time" would therefore be replaced by the current time.
     */
    public synchronized static void reportCgiRequest(final CgiRequestLog log) {
        if (ServerSwitchManager.getInstance().getServerType() != 0) {
            return;
        }
        final FireApplication application = FireApplication.getInstance();
        Properties properties = getCommonProperties(mapFieldToProperties(log));
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logInfoFormat(TAG, "CgiRequestLog :" + properties.toString());
        }
        try {
            commonReportEvent(properties, application, APP_REQUEST_CGI_EVENT);
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
        }
    }

    /**
     * Returns without reporting for a null request or a non-zero server type. The ServiceErrorLog
     * fields are mapped the same way as in mapFieldToProperties, with no common keys added.
     */
    public synchronized static void reportServiceError(JceStruct req, int errorCode, int cacheHitStatus) {
        if (req == null
                || ServerSwitchManager.getInstance().getServerType() != 0) {
            return;
        }
        final FireApplication application = FireApplication.getInstance();
        ServiceErrorLog log = new ServiceErrorLog(req, errorCode, cacheHitStatus);
        Properties properties = new SafeProperties();
        Map<String, Object> objectMap = StringUtils2.objectToMap(log);
        if (objectMap != null) {
            for (Map.Entry entry : objectMap.entrySet()) {
                if (entry.getKey() != null) {
                    String valueStr = "";
                    if (entry.getValue() != null) valueStr = entry.getValue().toString();
                    properties.setProperty((String) entry.getKey(), valueStr);
                }
            }
        }
        try {
            commonReportEvent(properties, application, Report_Event_ServiceError);
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
        }
    }

    /**
     * Ignores a null property set or a null key. The value goes through
     * MiscUtils.getStringOrDefault with "" as the default, so callers can pass null values.
     */
    private static void setPropertyInfo(Properties properties, String key, String value) {
        if (properties == null || key == null) return;
        properties.put(key, MiscUtils.getStringOrDefault(value, ""));
    }

    /**
     * The page properties and event_ts are taken here on the caller's thread, so they describe the
     * page at the moment of the call. time, the account keys and the device keys are read later on
     * the IO thread. No server-type check is made here.
     */
    public synchronized static void reportUserEvent(final String eventKey, final String... kv) {
        LogUtils.logDebug("REPORT_LOG", eventKey);

        if (eventKey == null) return;

        final Properties commonProperties = getImmediateCommonProperties();
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                // kv pairs are written after the shared keys, so a caller can override any of them
                // by reusing its name.
                Properties properties = getCommonProperties(commonProperties, kv);
                if (DebugConfig.isDebugEnabled() && properties != null) {
                    Log.i(TAG, eventKey + ":" + properties.toString());
                }
                final FireApplication application = FireApplication.getInstance();
                try {
                    commonReportEvent(properties, application, eventKey);

                } catch (Exception e) {
                    if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Builds and sends on the calling thread, so page keys, time and the other shared keys are
     * read at the same moment. In debug, a failure is rethrown to the caller here rather than on
     * the IO thread.
     */
    public synchronized static void reportUserEventInMainThread(String eventKey, String... kv) {
        LogUtils.logDebug("REPORT_LOG", eventKey);

        if (eventKey == null) {
            return;
        }
        Properties properties = getCommonProperties(getImmediateCommonProperties(), kv);
        if (DebugConfig.isDebugEnabled() && properties != null) {
            Log.i(TAG, eventKey + ":" + properties.toString());
        }
        final FireApplication application = FireApplication.getInstance();
        try {
            commonReportEvent(properties, application, eventKey);

        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
        }
    }

    /**
     * When resetCriticalPathLog is true, the reset runs on the IO thread after this event's
     * properties are built. This event still carries the old page, call_type, call_from and
     * push_id values, and only later events see the reset state.
     */
    public synchronized static void reportUserEvent(final String eventKey, final boolean resetCriticalPathLog, final String... kv) {
        LogUtils.logDebug("REPORT_LOG", eventKey);
        if (eventKey == null) {
            return;
        }
        final Properties commonProperties = getImmediateCommonProperties();
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                Properties properties = getCommonProperties(commonProperties, kv);

                if (resetCriticalPathLog) {
                    CriticalPathLog.resetCriticalPathLog();
                }
                if (DebugConfig.isDebugEnabled() && properties != null) {
                    Log.i(TAG, eventKey + ":" + properties.toString());
                }
                final FireApplication application = FireApplication.getInstance();
                try {
                    commonReportEvent(properties, application, eventKey);

                } catch (Exception e) {
                    if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
                }
            }
        });

    }

    /**
     * Copies every property into a String map for UserAction. Both keys and values are cast to
     * String, so every entry put through setPropertyInfo or setProperty fits.
     */
    private static void reportEventToTower(String key, Properties pros) {
        Map<String, String> params = new HashMap<>();
        for (Object should : pros.keySet()) {
            params.put((String) should, (String) pros.get(should));
        }

        UserAction.onUserAction(key, true, -1, -1, params, false, false);
    }

    /**
     * kv pairs are applied first and then kvObjList entries, so an AKeyValue with the same key
     * wins over both kv and the shared keys. Null list entries are skipped, and a null keyStr is
     * ignored by setPropertyInfo.
     */
    public synchronized static void reportUserEvent(final String eventKey, final ArrayList<AKeyValue> kvObjList, final String... kv) {
        if (eventKey == null) {
            return;
        }
        LogUtils.logDebug("REPORT_LOG", eventKey);
        final Properties commonProperties = getImmediateCommonProperties();
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                Properties properties = getCommonProperties(commonProperties, kv);

                if (!MiscUtils.isEmpty(kvObjList)) {
                    for (AKeyValue curr : kvObjList) {
                        if (curr != null) {
                            setPropertyInfo(properties, curr.keyStr, curr.valueStr);
                        }
                    }
                }
                if (DebugConfig.isDebugEnabled() && properties != null) {
                    Log.i(TAG, eventKey + ":" + properties.toString());
                }
                final FireApplication application = FireApplication.getInstance();
                try {
                    commonReportEvent(properties, application, eventKey);

                } catch (Exception e) {
                    if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Reads the remote switch on every event. Each sink is enabled only when its flag is exactly
     * 1, and a missing key counts as 1. For example, {"odk":0,"beacon":1} sends only through
     * UserAction. A config that fails to parse leaves both flags at 1, so the event goes to both
     * sinks.
     */
    private static void commonReportEvent(Properties pros, Context context, String eventKey) {
        String config = RemoteConfig.eventReport();
        int odk = 1;
        int beacon = 1;
        try {
            JSONObject json = new JSONObject(config);
            odk = json.optInt("odk", 1);
            beacon = json.optInt("beacon", 1);
        } catch (JSONException e) {
            if (DebugConfig.isDebugEnabled()) {
                Log.w(TAG, e.toString());
            }
        }
        if (odk == 1) {
            StatService.trackCustomKVEvent(context, eventKey, pros);
        }
        if (beacon == 1) {
            reportEventToTower(eventKey, pros);
        }
    }

    /**
     * Skipped for a non-zero server type or an empty key. The base is the CommonOpLog fields
     * instead of the page and shared keys, and the set is built and sent on an IO thread.
     */
    public synchronized static void reportOpEvent(final String actionKey, final String... kv) {
        LogUtils.logDebug("REPORT_LOG", actionKey);
        if (ServerSwitchManager.getInstance().getServerType() != 0
                || TextUtils.isEmpty(actionKey)) {
            return;
        }

        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                CommonOpLog commonOpLog = new CommonOpLog();

                Properties properties = mapFieldToProperties(commonOpLog);
                if (kv != null && kv.length >= 2) {
                    // Rounds the length down to an even number, so an unpaired last value is
                    // dropped. For example, 5 values give len 4: the pairs (0,1) and (2,3) are
                    // written and kv[4] is ignored.
                    int len = kv.length / 2 * 2;
                    for (int i = 0; i < len; i += 2) {
                        setPropertyInfo(properties, kv[i], kv[i + 1]);
                    }
                }
                final FireApplication application = FireApplication.getInstance();
                if (DebugConfig.isDebugEnabled()) {
                    Log.i(TAG, "(OpEvent)" + actionKey + ":" + properties.toString());
                }
                try {
                    commonReportEvent(properties, application, actionKey);

                } catch (Exception e) {
                    if (DebugConfig.isDebugEnabled()) throw new RuntimeException(e);
                }
            }
        });
    }

    /*
     * 获取页面参数及事件时间：page_step、page_id、ref_page_id、event_ts
     */
    public static Properties getImmediateCommonProperties() {
        // The values are read when the method is called, which is why the user-event methods call
        // it before handing work to the IO thread. page_step is stored as its decimal string.
        Properties properties = new SafeProperties();
        setPropertyInfo(properties, "page_step",
                String.valueOf(CriticalPathLog.getPageStep()));
        setPropertyInfo(properties, "page_id",
                CriticalPathLog.getPageId());
        setPropertyInfo(properties, "ref_page_id",
                CriticalPathLog.getRefPageId());
        setPropertyInfo(properties, "event_ts", String.valueOf(System.currentTimeMillis()));
        return properties;
    }

    public static Properties getPageCommonProperties() {
        // Holds the same three page keys as getImmediateCommonProperties but no event_ts.
        Properties properties = new SafeProperties();
        setPropertyInfo(properties, "page_step",
                String.valueOf(CriticalPathLog.getPageStep()));
        setPropertyInfo(properties, "page_id",
                CriticalPathLog.getPageId());
        setPropertyInfo(properties, "ref_page_id",
                CriticalPathLog.getRefPageId());
        return properties;
    }

    /**
     * 获取公共的输出参数：time、omgID、qimei
     */
    private static Properties getCommonProperties() {
        // The result holds only the shared keys, with nothing copied in from a base set.
        return getCommonProperties((Properties) null);
    }

    private static Properties getCommonProperties(Properties commonProperties,
                                                  String... kv) {
        // Fewer than two kv values add nothing. Pairs are written after the shared keys, so a pair
        // overrides a shared key of the same name; with {"a","1","b"} only a=1 is added.
        Properties properties = getCommonProperties(commonProperties);
        if (kv != null && kv.length >= 2) {
            int len = kv.length / 2 * 2;
            for (int i = 0; i < len; i += 2) {
                setPropertyInfo(properties, kv[i], kv[i + 1]);
            }
        }
        return properties;
    }

    public static Properties getCommonProperties(Properties commonProperties) {
        // Copies into a new set so the caller's properties stay unchanged. The fixed keys below
        // are written after the copy, so they replace any same-named entry from commonProperties.
        Properties properties = new SafeProperties();
        if (commonProperties != null) {
            properties.putAll(commonProperties);
        }
        setPropertyInfo(properties, "time",
                String.valueOf(System.currentTimeMillis()));
        setPropertyInfo(properties, "omgid",
                AppUtils2.getOmgIdEnsured());
        setPropertyInfo(properties, "qimei",
                UserAction.getQIMEI());
        setPropertyInfo(properties, "account_id",
                LoginManager.getInstance().getFireVideoId());
        setPropertyInfo(properties, "qq",
                LoginManager.getInstance().getQQUin());
        setPropertyInfo(properties, "qq_openid",
                LoginManager.getInstance().getQQOpenId());
        setPropertyInfo(properties, "wx_openid",
                LoginManager.getInstance().getWXOpenId());
        setPropertyInfo(properties, "wx_commid",
                UserProfileManager.getInstance().getExtraAccountId());
        setPropertyInfo(properties, "vuserid",
                LoginManager.getInstance().getInnerUserId());
        setPropertyInfo(properties, "main_login",
                ReportHelper.getMainLoginType());
        UserSimulationConfig.SimConfig config = UserSimulationConfig.getInstance().getConfig();
        String deviceId = DeviceUtil.getDeviceId(FireApplication.getInstance());
        // With the simulation switch on, imei reports the configured value while real_imei still
        // holds the device's own id.
        setPropertyInfo(properties, "imei", config.switchOn ? config.imei : deviceId);
        setPropertyInfo(properties, "real_imei",
                deviceId);
        setPropertyInfo(properties, "imsi",
                DeviceUtil.getSubscriberId(FireApplication.getInstance()));
        setPropertyInfo(properties, "android_id",
                DeviceUtil.getAndroidId(FireApplication.getInstance()));
        setPropertyInfo(properties, "mac",
                DeviceUtil.getMacAddress(FireApplication.getInstance()));
        setPropertyInfo(properties, "dev_brand", Build.BRAND);
        setPropertyInfo(properties, "dev_model", Build.MODEL);
        setPropertyInfo(properties, "screen_res", DisplayUtils.getResolution(FireApplication.getInstance()));
        // os is always the constant "1" for this client.
        setPropertyInfo(properties, "os", "1");
        setPropertyInfo(properties, "os_version", Build.VERSION.RELEASE);
        setPropertyInfo(properties, "ui_version", RomUtils.getRomName());
        setPropertyInfo(properties, "location", ReportHelper.getLocationDesc());
        setPropertyInfo(properties, "network_type", String.valueOf(ReportHelper.getNetworkType()));
        // simcard_type is "1" when the current network is a free-flow network, and "0" otherwise.
        setPropertyInfo(properties, "simcard_type", FreeFlowManager.getInstance().isCurrentFreeFlowNetwork() ? "1" : "0");
        setPropertyInfo(properties, "app_ver", AppUtils2.getBuildVersion());
        setPropertyInfo(properties, "channel_id",
                ChannelConfig.getInstance().getChannelId());
        setPropertyInfo(properties, "call_type",
                CriticalPathLog.getCallType());
        setPropertyInfo(properties, "call_from",
                CriticalPathLog.getFrom());
        setPropertyInfo(properties, "push_id", CriticalPathLog.getPushId());
        // Session stamp and session id come from AppSwitchReportManager and are written as
        // strings.
        setPropertyInfo(properties, "session_stamp", String.valueOf(AppSwitchReportManager.getInstance().getSessionStamp()));
        setPropertyInfo(properties, "session_id", String.valueOf(AppSwitchReportManager.getInstance().getSessionId()));
        setPropertyInfo(properties, "plat_bucketid", CommonConfigManager.getInstance().getSessionKey());
        setPropertyInfo(properties, "test_id", CommonConfigManager.getInstance().getTestId());
        // The BSSID is taken only when the current network info reports WiFi, and "" is used
        // otherwise. A null result is also stored as "" by setPropertyInfo.
        setPropertyInfo(properties, "wifiBssid", NullSafe.mapNonNull(AppNetworkUtils.getNetInfo(),
                info -> info.isWiFi() ? info.getBSSID() : ""));
        setPropertyInfo(properties, "udid", DeviceIdManager.getDeviceId());
        return properties;
    }


    /**
     * The context is passed to StatService even when it is null; only the log line of the
     * context's simple class name depends on a non-null context.
     */
    public static void onResume(Context context) {
        StatService.onResume(context);
        if (context != null) {
            Log.i(TAG, "come in:" + context.getClass().getSimpleName());
        }
    }

    /**
     * Passes the pause on to StatService, to pair with onResume for the same context.
     */
    public static void onPause(Context context) {
        StatService.onPause(context);
    }
}

/*
 * Sends analytics events to WDKService once initMTAConfig has configured WDKConfig, initialised it
 * and opened a session. Request and service-error records become properties built from an object's
 * fields and are sent on the calling thread, but only while ReportConfig's report mode is 0. User
 * events read the current page fields on the calling thread, then on TaskExecutor add many device,
 * account, session and experiment fields plus the caller's key/value pairs. Op events send the
 * fields of a fresh CommonOpLog plus pairs. Every send swallows WDKService exceptions unless
 * DebugConfig.isDebug() is true, and then rethrows them as RuntimeException.
 */
package com.tencent.firevideo.logreport;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.beacon.event.UserAction;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.config.ChannelManager;
import com.tencent.firevideo.config.abtest.AbTestManager;
import com.tencent.firevideo.debug.DebugConfig;
import com.tencent.firevideo.user.UserInfoManager;
import com.tencent.firevideo.utils.DeviceInfoUtils;
import com.tencent.firevideo.utils.ParamFormatter;
import com.tencent.firevideo.utils.ReportConfig;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.UiVersionUtils;
import com.tencent.firevideo.utils.function.ExposureDataListBuilder;
import com.tencent.omg.WDK.WDKConfig;
import com.tencent.omg.WDK.WDKService;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.utils.AppContext;
import com.tencent.qqlive.utils.SafeProperties;
import com.tencent.qqlive.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * tencent mta report api
 */
public class MTAReport {

    private static final String TAG = "MTAReport";

    public static final String Report_Event_Action = "user_action";             //用户操作事件
    public static final String Report_Event_Exposure = "user_exposure";         //用户曝光事件
    public static final String Report_Event_App_Action = "boss_app_action";     //打点命令
    public static final String Report_Event_App_Launch = "app_launch";          //启动命令
    public static final String Report_Event_JceRequest = "video_jcerequest_event";     //用户jce协议监控
    public static final String Report_Event_ServiceError = "video_serviceerror_event"; //用户服务端返回的错误监控
    public static final String Report_H5_Event = "app_request_h5_event";               //H5报表

    public static final String Report_Key = "reportKey";
    public static final String Report_Params = "reportParams";
    public static final String Client_Data = "client_data";
    public static final String Report_Client_Player_Play_Error = "client_player_play_error"; //播放器播放失败

    /**
     * All settings are applied before WDKConfig.init, and the new session starts only after it. A
     * secondary process (isMain false) turns on concurrent-process mode. The Android id becomes
     * the custom user id only when it is non-empty. The store and retry limits are 10000 and 1000,
     * and send strategy 1 is used in debug mode and 4 otherwise. When DebugConfig.isDebug() is
     * true, debug output is turned on again after init, even if debugMode was false.
     */
    public static void initMTAConfig(boolean debugMode, boolean isMain) {
        if (!isMain) {
            WDKConfig.setEnableConcurrentProcess(true);
        }
        FireApplication context = FireApplication.getInstance();
        String guid = DeviceInfoUtils.getAndroidId();
        if (!TextUtils.isEmpty(guid)) {
            WDKConfig.setCustomUserId(context, guid);
        }
        //报表最大缓存数10000个，发送失败最大重试次数1000次
        WDKConfig.setMaxStoreEventCount(10000);
        WDKConfig.setMaxSendRetryCount(1000);
        WDKConfig.setDebugEnable(debugMode);
        WDKConfig.setAutoExceptionCaught(false);
        WDKConfig.setInstallChannel(ChannelManager.getInstance().getChannelId());
        if (debugMode) {
            WDKConfig.setStatSendStrategy(1);
        } else {
            WDKConfig.setStatSendStrategy(4);
        }
        WDKConfig.init(context);

        if (DebugConfig.isDebug()) {
            WDKConfig.setDebugEnable(true);
        }

        WDKService.startNewSession(context);
    }

    /**
     * Sends on the caller's thread, and only in report mode 0; in any other mode the log is
     * dropped without notice. Holding the class lock serialises it with the other synchronized
     * report methods.
     */
    public static synchronized void reportJceRequest(JceRequestLog jceRequestLog) {
        if (ReportConfig.getInstance().getReportMode() == 0) {
            FireApplication applicationContext = FireApplication.getInstance();
            Properties kvs = mapFieldToProperties(jceRequestLog);
            try {
                WDKService.trackCustomEvent(applicationContext, Report_Event_JceRequest, kvs);
            } catch (Exception exception) {
                if (DebugConfig.isDebug()) {
                    throw new RuntimeException(exception);
                }
            }
        }
    }

    @NonNull
    private static Properties mapFieldToProperties(Object object) {
        Properties kvs = new SafeProperties();
        Map<String, Object> map = ParamFormatter.toFieldMap(object);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    kvs.setProperty(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : "");
                }
            }
        }
        return kvs;
    }

    /**
     * A null body returns before any work is done. The field-to-property loop repeats
     * mapFieldToProperties inline, so the same null rules apply to the ServiceErrorLog fields.
     */
    public static synchronized void reportServiceError(JceStruct body, int serviceName, int eventId) {
        if (body == null) {
            return;
        }
        if (ReportConfig.getInstance().getReportMode() == 0) {
            FireApplication applicationContext = FireApplication.getInstance();
            ServiceErrorLog serviceErrorLog = new ServiceErrorLog(body, serviceName, eventId);
            Properties kvs = new SafeProperties();
            Map<String, Object> map = ParamFormatter.toFieldMap(serviceErrorLog);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getKey() != null) {
                        kvs.setProperty(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : "");
                    }
                }
            }
            try {
                WDKService.trackCustomEvent(applicationContext, Report_Event_ServiceError, kvs);
            } catch (Exception e) {
                if (DebugConfig.isDebug()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Does nothing when kvs or key is null. The value passes through StringUtils.valueOrDefault
     * with an empty-string default, and put replaces any entry with the same key, so later calls
     * win.
     */
    private static void setPropertyInfo(Properties kvs, String key, String value) {
        if (kvs == null || key == null) {
            return;
        }
        kvs.put(key, StringUtils.valueOrDefault(value, ""));
    }

    /**
     * @param eventType 事件类型
     * @param params key=value形式，key与value之间必须是偶数
     */
    public synchronized static void reportUserEvent(final String eventType, final String... params) {
        if (eventType == null) {
            return;
        }
        // The page fields are read here, on the caller's thread, so they describe the page at call
        // time even if page state changes before the queued task runs. The time and all other
        // common fields are read later, inside the task.
        final Properties immediateProps = getImmediateCommonProperties();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Pairs are read two at a time and a trailing odd value is dropped, so (a, 1, b)
                // sets only a=1; a pair key equal to a common key overrides it. In debug mode a
                // failed send throws inside the executor task, not to the caller.
                Properties properties = getCommonProperties(immediateProps, params);
                if (DebugConfig.isDebug() && properties != null) {
                    Logger.d(TAG, eventType + ":" + properties.toString());
                }
                FireApplication applicationContext = FireApplication.getInstance();
                try {
                    WDKService.trackCustomEvent(applicationContext, eventType, properties);
                } catch (Exception e) {
                    if (DebugConfig.isDebug()) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as the overload above, but aKeyValues are applied after params, so an
     * AKeyValue with the same key wins, and null entries are skipped.
     */
    public synchronized static void reportUserEvent(final String reportEventType,
                                                    final ArrayList<AKeyValue> aKeyValues,
                                                    final String... params) {
        if (reportEventType == null) {
            return;
        }
        final Properties immediateProps = getImmediateCommonProperties();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Properties properties = getCommonProperties(immediateProps, params);
                if (!StringUtils.isEmpty(aKeyValues)) {
                    for (AKeyValue aKeyValue : aKeyValues) {
                        if (aKeyValue != null) {
                            setPropertyInfo(properties, aKeyValue.key, aKeyValue.value);
                        }
                    }
                }
                if (DebugConfig.isDebug() && properties != null) {
                    Logger.d(TAG, reportEventType + ":" + properties.toString());
                }
                FireApplication applicationContext = FireApplication.getInstance();
                try {
                    WDKService.trackCustomEvent(applicationContext, reportEventType, properties);
                } catch (Exception e) {
                    if (DebugConfig.isDebug()) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * @param firstActionId 事件类型
     * @param params        key=value形式，key与value之间必须是偶数
     */
    public synchronized static void reportOpEvent(final String firstActionId, final String... params) {
        // Work is queued only in report mode 0 with a non-empty id. The properties come from the
        // fields of a new CommonOpLog instead of getCommonProperties, so no page or device fields
        // are added.
        if (ReportConfig.getInstance().getReportMode() == 0 && !TextUtils.isEmpty(firstActionId)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Properties kvs = mapFieldToProperties(new CommonOpLog());
                    // Uses the same pairing rule, count = length / 2, so with five params only the
                    // first four are used.
                    if (params != null && params.length >= 2) {
                        int count = params.length / 2;
                        for (int i = 0; i < 2 * count; i += 2) {
                            setPropertyInfo(kvs, params[i], params[i + 1]);
                        }
                    }
                    FireApplication applicationContext = FireApplication.getInstance();
                    if (DebugConfig.isDebug()) {
                        Logger.d(TAG, "(OpEvent)" + firstActionId + ":" + kvs.toString());
                    }
                    try {
                        WDKService.trackCustomEvent(applicationContext, firstActionId, kvs);
                    } catch (Exception e) {
                        if (DebugConfig.isDebug()) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns a new object on every call holding the current page step, page id and referring page
     * id; getPageCommonProperties builds exactly the same set.
     */
    public static Properties getImmediateCommonProperties() {
        Properties kvs = new SafeProperties();
        setPropertyInfo(kvs, "page_step", String.valueOf(CriticalPathLog.getPageStep()));
        // PageCode
        setPropertyInfo(kvs, "page_id", CriticalPathLog.getPageId());
        // RefPageCode
        setPropertyInfo(kvs, "ref_page_id", CriticalPathLog.getRefPageId());
        return kvs;
    }

    public static Properties getPageCommonProperties() {
        Properties kvs = new SafeProperties();
        setPropertyInfo(kvs, "page_step", String.valueOf(CriticalPathLog.getPageStep()));
        // PageCode
        setPropertyInfo(kvs, "page_id", CriticalPathLog.getPageId());
        // RefPageCode
        setPropertyInfo(kvs, "ref_page_id", CriticalPathLog.getRefPageId());
        return kvs;
    }

    /**
     * Passing null resolves to the one-argument overload, because Java prefers a non-varargs
     * match, so this returns only the common fields.
     */
    private static Properties getCommonProperties() {
        return getCommonProperties(null);
    }

    /**
     * Builds the common fields on a copy of kvs and then applies params, so a caller pair
     * overrides a common field with the same name; for example, (qq, 0) replaces the logged-in
     * value.
     */
    private static Properties getCommonProperties(Properties kvs, String... params) {
        Properties commonProps = getCommonProperties(kvs);

        if (params != null && params.length >= 2) {
            int count = params.length / 2;
            for (int i = 0; i < 2 * count; i += 2) {
                setPropertyInfo(commonProps, params[i], params[i + 1]);
            }
        }
        return commonProps;
    }

    /**
     * Copies kvs into a new object, so the caller's instance is left unchanged. The common fields
     * are written afterwards and replace any same-named key from kvs. Each call reads login,
     * device, location, session and experiment state afresh, and wifiBssid is filled only when the
     * network item reports Wi-Fi.
     */
    public static Properties getCommonProperties(Properties kvs) {
        Properties commonKvs = new SafeProperties();
        if (kvs != null) {
            commonKvs.putAll(kvs);
        }
        kvs = commonKvs;

        //上报日志时间
        setPropertyInfo(kvs, "time", String.valueOf(System.currentTimeMillis()));
        // omgid
        setPropertyInfo(kvs, "omgid", DeviceInfoUtils.getOmgId());
        // qimei
        setPropertyInfo(kvs, "qimei", UserAction.getQIMEI());
        // 账号ID
        setPropertyInfo(kvs, "account_id", LoginInfo.getInstance().getAccountId());
        //QQ
        setPropertyInfo(kvs, "qq", LoginInfo.getInstance().getQQ());
        //微信Openid
        setPropertyInfo(kvs, "wx_openid", LoginInfo.getInstance().getWxOpenId());
        //微信wx_commid
        setPropertyInfo(kvs, "wx_commid", UserInfoManager.getInstance().getWxCommId());
        //vuserid
        setPropertyInfo(kvs, "vuserid", LoginInfo.getInstance().getVuserId());
        //主登录态
        setPropertyInfo(kvs, "main_login", ReportHelper.getMainLoginType());
        //IMEI
        setPropertyInfo(kvs, "imei", DeviceInfoUtils.getImei());
        //IMSI
        setPropertyInfo(kvs, "imsi", DeviceInfoUtils.getImsi());
        //android_id
        setPropertyInfo(kvs, "android_id", DeviceInfoUtils.getAndroidId());
        // mac地址
        setPropertyInfo(kvs, "mac", DeviceInfoUtils.getMacAddress());
        // 设备机型
        setPropertyInfo(kvs, "dev_brand", Build.BRAND);
        setPropertyInfo(kvs, "dev_model", Build.MODEL);
        // 屏幕大小
        setPropertyInfo(kvs, "screen_res", DeviceInfoUtils.getScreenResolution());
        // os类型
        setPropertyInfo(kvs, "os", "1");
        // OS版本
        setPropertyInfo(kvs, "os_version", Build.VERSION.RELEASE);
        // UI版本号
        setPropertyInfo(kvs, "ui_version", UiVersionUtils.getUiVersion());
        // 定位信息
        setPropertyInfo(kvs, "location", ReportHelper.getLocationDesc());
        // 网络类型
        setPropertyInfo(kvs, "network_type", String.valueOf(ReportHelper.getNetworkType()));
        // simcard_type
        setPropertyInfo(kvs, "simcard_type", "0");
        // 应用版本
        setPropertyInfo(kvs, "app_ver", "1.0.5.511");
        // 渠道ID
        setPropertyInfo(kvs, "channel_id", ChannelManager.getInstance().getChannelId());
        // APP启动类型
        setPropertyInfo(kvs, "call_type", CriticalPathLog.getCallType());
        // APP启动来源
        setPropertyInfo(kvs, "call_from", CriticalPathLog.getFrom());
        // push id
        setPropertyInfo(kvs, "push_id", CriticalPathLog.getPushId());
        //会话标识
        setPropertyInfo(kvs, "session_stamp", String.valueOf(AppSwitchReportManager.getInstance().getSessionStamp()));
        //会话Id
        setPropertyInfo(kvs, "session_id", String.valueOf(AppSwitchReportManager.getInstance().getSessionId()));
        //AB测试桶id
        setPropertyInfo(kvs, "plat_bucketid", AbTestManager.getInstance().getBucketId());
        //ABTestId
        setPropertyInfo(kvs, "test_id", AbTestManager.getInstance().getTestId());
        //WifiBssid
        setPropertyInfo(kvs, "wifiBssid", ExposureDataListBuilder.apply(AppContext.getNetworkInfo(), item -> item.isWifi() ? item.getBssid() : ""));
        return kvs;
    }

    /**
     * WDKService.onResume is called even when the context is null; only the debug log line needs a
     * non-null context, to print its class name.
     */
    public static void onResume(Context context) {
        WDKService.onResume(context);
        if (context != null) {
            Logger.d(TAG, "come in:" + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        WDKService.onPause(context);
    }

}

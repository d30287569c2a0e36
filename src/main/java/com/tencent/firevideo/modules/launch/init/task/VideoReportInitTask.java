/*
 * Sets up the VideoReport event library and mirrors its events to StatService. execute sets debug
 * mode from DebugConfig and registers the parameter provider and the report listener before
 * calling VideoReport.init. The provider fills common, dynamic and per-event parameters from
 * device, login and launch helpers. The listener counts every event, logs it when debug is enabled
 * and forwards it through trackCustomEvent, which the remote switch held by OdkConfigListener can
 * turn off. On each appout, the listener also sends the accumulated counts as an event_count
 * event.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.tencent.beacon.event.UserAction;
import com.tencent.experiment.client.EventManager;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.global.appinfo.ExtraInfoHelper;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.config.CommonConfigManager.ConfigLoadListener;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.debug3.UserSimulationConfig;
import com.tencent.firevideo.common.global.debug3.UserSimulationConfig.SimConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceIdManager;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.PermissionUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.odk.StatService;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.module.videoreport.ReportConfiguration;
import com.tencent.qqlive.module.videoreport.ReportParamsProvider;
import com.tencent.qqlive.module.videoreport.SessionChangeReason;
import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class VideoReportInitTask extends BaseInitTask {
    private static final String TAG = "VideoReportInitTask";

    /**
     * serializeNulls keeps null-valued parameters in the debug log as null instead of dropping
     * their keys.
     */
    private static final Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();

    /**
     * For these names logReportOrigin logs the udf_kv eid; for pageEvents it logs the pgid and the
     * pgid nested in ref_pg.
     */
    private static final Set<String> exposureAndClickEvents = kotlin.collections.SetsKt.setOf(new String[]{"imp", "clck"});
    private static final Set<String> pageEvents = kotlin.collections.SetsKt.setOf(new String[]{"pgin", "pgout"});

    public VideoReportInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        VideoReport.setDebugMode(DebugConfig.isDebugEnabled());
        registerParamProviders();
        registerEventListener();
        //前后台会话超时时长为15分钟
        ReportConfiguration config = ReportConfiguration.builder().sessionTimeout(15 * 60 * 1000L).build();
        VideoReport.init(FireApplication.getInstance(), config);
        VideoReport.registerSessionChangeListener(
                (reason) -> {
                    LogUtils.logInfoFormat(TAG, "registerSessionChangeListener execute: reason=" + String.valueOf(reason));
                    if (reason == SessionChangeReason.REENTER_FOREGROUND_AND_TIMEOUT) {
                        CriticalPathLog.resetCriticalPathLog();
                        ExtraInfoHelper.getInstance().clearSchemeAndClipboard();
                    }
                });
    }

    private void registerParamProviders() {
        VideoReport.setParamsProvider(new ReportParamsProvider() {
            @Override
            public void addCommonParams(Map<String, Object> params) {
                params.put("omgid", AppUtils2.getOmgIdEnsured());
                params.put("omgbizid", AppUtils2.getExtraInfo());
                params.put("qimei", UserAction.getQIMEI());
                params.put("channel_id", ChannelConfig.getInstance().getChannelId());
                String realImei = DeviceUtil.getDeviceId(FireApplication.getInstance());
                SimConfig simConfig = UserSimulationConfig.getInstance().getConfig();
                // With the user simulation switch on, imei carries the simulated value, while
                // real_imei always carries the device value, so both are sent.
                params.put("imei", simConfig.switchOn ? simConfig.imei : realImei);
                params.put("real_imei", realImei);
                params.put("imsi", DeviceUtil.getSubscriberId(FireApplication.getInstance()));
                params.put("android_id", DeviceUtil.getAndroidId(FireApplication.getInstance()));
                params.put("mac", DeviceUtil.getMacAddress(FireApplication.getInstance()));
                params.put("dev_brand", Build.BRAND);
                params.put("dev_model", Build.MODEL);
                params.put("screen_res", DisplayUtils.getResolution(FireApplication.getInstance()));
                params.put("uuid", DeepLinkInfoHelper.getH5Uuid());
                params.put("h5_download_info", DeepLinkInfoHelper.getH5DownloadInfo());
                params.put("h5_active_info", DeepLinkInfoHelper.getH5ChannelInfo());
                final FreeFlowManager freeFlowManager = FreeFlowManager.getInstance();
                params.put("cmcc_free", freeFlowManager.getCarrierState());
                int carrierType = freeFlowManager.getCarrierType();
                // A carrier type of -2 is sent as an empty string; any other value is sent as its
                // decimal text, for example 1 becomes "1".
                params.put("unicom_free", carrierType == -2 ? "" : String.valueOf(carrierType));

            }

            @Override
            public void addDynamicParams(final Map<String, Object> params) {
                params.put("push_id", CriticalPathLog.getPushId());
                params.put("call_type", CriticalPathLog.getCallType());
                params.put("call_from", CriticalPathLog.getFrom());
                params.put("account_id", LoginManager.getInstance().getFireVideoId());
                params.put("qq", LoginManager.getInstance().getQQUin());
                params.put("qq_openid", LoginManager.getInstance().getQQOpenId());
                params.put("wx_openid", LoginManager.getInstance().getWXOpenId());
                params.put("wx_commid", UserProfileManager.getInstance().getExtraAccountId());
                params.put("vuserid", LoginManager.getInstance().getInnerUserId());
                // Expects getMainLoginType to return a numeric string and sends that number minus
                // one; for example "2" is sent as 1.
                params.put("main_login", Integer.parseInt(ReportHelper.getMainLoginType()) - 1);
                params.put("test_id", CommonConfigManager.getInstance().getTestId());
                // plat_bucketid is always sent as an empty string.
                params.put("plat_bucketid", "");
                params.put("network_type", String.valueOf(ReportHelper.getNetworkType()));
                params.put("client_experiment_id", BaseUtils.nullAs(EventManager.getInstance().getExperimentIds(), ""));
                params.put("call_info", ExtraInfoHelper.getInstance().getSchemeOrClipboard());
                // Returns "" unless HuaweiChannelInitTask.execute has already run in this process
                // with the remote switch on and the device check passing.
                params.put("huawei_channel_info", HuaweiChannelInitTask.getChannelInfo2());
                params.put("event_ts", System.currentTimeMillis());
                params.put("udid", DeviceIdManager.getDeviceId());
                params.put("location_test", LocationPermissionInitTask.getLocationRandomNum());
            }

            @Override
            public void addEventParams(String eventName, final Map<String, Object> params) {
                // Only these five event names get device status fields; every other event keeps
                // its params unchanged.
                switch (eventName) {
                    case "act":
                    case "vst":
                    case "appin":
                    case "appout":
                    case "boss_app_action_new":
                        addDeviceStatus(eventName, params);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 统计应用退出时，各个上报事件发生的个数
     */
    private static class EventCounter {
        /**
         * Read and written only inside the synchronized static methods below, which share the
         * class lock.
         */
        private static final Map<String, Integer> eventCounts = new HashMap<>();

        static void countEvent(String eventName) {
            increment(eventName);
        }

        static void exportCounts(Map kv) {
            drainCounts(kv);
        }

        private static synchronized void increment(String eventName) {
            // Null or empty event names are not counted.
            if (TextUtils.isEmpty(eventName)) {
                return;
            }

            // A name not seen yet starts from 0, so its first event stores 1.
            int count = BaseUtils.nullAs(eventCounts.get(eventName), 0);
            eventCounts.put(eventName, count + 1);
        }

        private static synchronized void drainCounts(Map<Object, Object> kv) {
            // Counts are copied as decimal strings, for example three pgin events become pgin ->
            // "3"; clearing afterwards means the next appout reports only events since this one.
            Maps.forEach(eventCounts, (eventName, count) -> kv.put(eventName, String.valueOf(count)));
            eventCounts.clear();
        }

    }

    private void registerEventListener() {
        // The handlers run in this order for each event; because counting comes first, an appout
        // event is included in the counts it exports.
        VideoReport.addReportListener((sender, eventName, params) -> {
            handleAppOutCounters(eventName, params);
            logReportOrigin(eventName, params);
            trackCustomEvent(eventName, params);

        });
    }

    private void handleAppOutCounters(String eventName, Map<String, Object> params) {
        EventCounter.countEvent(eventName);
        if (TextUtils.equals("appout", eventName)) {
            // The counts are nested under counter in a copy of the appout params, so the map
            // passed in by VideoReport is not modified.
            Map<String, String> appExitCounter = new ArrayMap<>();
            EventCounter.exportCounts(appExitCounter);
            Map<String, Object> appOutEventData = new HashMap<>(params);
            appOutEventData.put("counter", appExitCounter);
            trackCustomEvent("event_count", appOutEventData);

            // A missing pgin key means no page-in event was counted since the previous drain, and
            // no_page_in is sent with the same data.
            Object pgin = appExitCounter.get("pgin");
            if (pgin == null || "0".equals(pgin)) {
                trackCustomEvent("no_page_in", appOutEventData);
            }
        }
    }

    /**
     * Holds the switch that gates trackCustomEvent. The static initializer reads the current
     * remote config and registers with CommonConfigManager the first time the class is used, which
     * is the first trackCustomEvent call. Later successful config loads read the switch again.
     */
    private static class OdkConfigListener implements ConfigLoadListener {
        private static final OdkConfigListener instance = new OdkConfigListener();

        /**
         * Defaults to true, so events are forwarded unless the config sets new_odk to a value
         * other than 1.
         */
        boolean openOdk = true;

        static {
            instance.init();
        }

        @Override
        public void onConfigLoaded(int result) {
            // Only result 0 triggers a new read; any other result keeps the previous value.
            if (result == 0) {
                refreshOpenOdk("onConfigGet");
            }
        }

        private void refreshOpenOdk(String from) {
            LogUtils.logDebug(TAG, "updateConfig[" + from + "]: old openOdk = " + openOdk);
            String config = RemoteConfig.eventReport();
            try {
                JSONObject configJson = new JSONObject(config);
                // A missing new_odk key counts as 1 and keeps forwarding on; for example
                // {"new_odk":0} turns it off.
                boolean newValue = configJson.optInt("new_odk", 1) == 1;
                LogUtils.logDebug(TAG, "updateConfig[" + from + "]: new openOdk = " + newValue);
                openOdk = newValue;
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG,"updateConfig[" + from + "]: new openOdk = " + true, e);
                openOdk = true;
            }
        }

        void init() {
            refreshOpenOdk("<init>");
            // refreshOpenOdk runs before addListener, so the switch has a value even if no config
            // load follows.
            CommonConfigManager.getInstance().addListener(this);
        }
    }

    private void trackCustomEvent(String eventName, Map<String, Object> params) {
        // With the switch off, nothing reaches StatService, including the event_count and
        // no_page_in events.
        if (!OdkConfigListener.instance.openOdk) {
            return;
        }
        // Properties is a Hashtable, which throws on null keys or values, so the params are copied
        // through ReportProperties, which drops null keys and turns null values into "".
        ReportProperties properties = new ReportProperties();
        properties.putAll(params);
        StatService.trackCustomKVEvent(FireApplication.getInstance(), eventName, properties);
    }

    private void logReportOrigin(String eventName, Map<String, Object> params) {
        // Nothing in this method runs unless debug is enabled.
        if (DebugConfig.isDebugEnabled()) {
            final String kLogTag = "ReportOrigin";
            Exception thrown = null;
            try {
                LogUtils.logDebug(kLogTag, "[" + eventName + "] " + gson.toJson(params));
            } catch (JsonIOException ex) {
                thrown = ex;
                LogUtils.logErrorThrowable(kLogTag, thrown);
                try {
                    LogUtils.logDebug(kLogTag,"toJson error [" + eventName + "] " + params.toString());
                } catch (Exception ex2) {
                    thrown = ex2;
                    LogUtils.logErrorThrowable(kLogTag, thrown);
                }
            }

            if (thrown != null && DebugConfig.isDebugEnabled()) {
                // The rethrow leaves the listener lambda before trackCustomEvent runs, so that
                // event is not forwarded.
                throw new RuntimeException(thrown);
            }

            // Assumes params holds udf_kv as a Map; imp and clck log its eid, pgin and pgout log
            // its pgid and the pgid nested in ref_pg.
            Map udfKv = (Map) params.get("udf_kv");
            if (exposureAndClickEvents.contains(eventName)) {
                LogUtils.logDebug(kLogTag, "[" + eventName + "] eid: " + udfKv.get("eid"));
            } else if (pageEvents.contains(eventName)) {
                Object refPg = udfKv.get("ref_pg");
                // When ref_pg is absent, null is logged as its pgid.
                Object refPgPgid = refPg != null ? ((Map) refPg).get("pgid") : null;
                LogUtils.logDebug(kLogTag, "[" + eventName + "] pgid: " + udfKv.get("pgid") + ", ref_pg.pgid = " + refPgPgid);
            }
        }
    }

    private static class ReportProperties extends Properties {

        @Override
        public synchronized Object put(Object key, Object value) {
            // A null key is dropped and null is returned, just as when the key had no previous
            // value.
            if (key == null) return null;

            if (value == null) {
                value = "";
            }

            return super.put(key, value);
        }

        // A JVM's Properties.putAll bypasses put, so each entry is routed through it here.
        @Override
        public synchronized void putAll(Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Adds permission status, RAM and storage figures directly into the given params map.
     */
    private void addDeviceStatus(String eventName, Map<String, Object> params) {
        params.put("push_tunnel", CriticalPathLog.getPushTunnel());
        params.put("authorization_push", PermissionUtils.notificationEnabledStatus());
        params.put("authorization_lbs", PermissionUtils.locationStatus());
        params.put("authorization_camera", PermissionUtils.cameraStatus());
        params.put("authorization_album", PermissionUtils.storageStatus());
        params.put("authorization_voice", PermissionUtils.audioStatus());

        long[] memoryInfo = DeviceUtil.getMemoryInfo(FireApplication.getInstance());
        // Index 1 of the memory array feeds ram_total and index 0 feeds ram_left; the two storage
        // arrays below use the same order.
        params.put("ram_total", DeviceUtil.bytesToMb(memoryInfo[1]));
        params.put("ram_left", DeviceUtil.bytesToMb(memoryInfo[0]));

        long[] dataSpace = DeviceUtil.getDataStorageSpace();
        long[] storageSpace = DeviceUtil.getStorageSpace();
        // Data and storage sizes are added before bytesToMb converts them, so rom_total and
        // rom_left each report one combined figure for both areas.
        params.put("rom_total", DeviceUtil.bytesToMb(dataSpace[1] + storageSpace[1]));
        params.put("rom_left", DeviceUtil.bytesToMb(dataSpace[0] + storageSpace[0]));
        // Of the five events routed here, only vst also gets open_scheme.
        if ("vst".equals(eventName)) {
            params.put("open_scheme", CriticalPathLog.getOpenScheme());
        }
    }

}

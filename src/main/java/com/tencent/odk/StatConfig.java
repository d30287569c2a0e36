package com.tencent.odk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.odk.client.repository.ParallelTimingEventTracker;
import com.tencent.odk.client.repository.TimingEventCache;
import com.tencent.odk.client.repository.ReportConfig2;
import com.tencent.odk.client.repository.StatAppInfo;
import com.tencent.odk.client.utils.StatLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * All settings are static and process-wide. Most setters log an error and keep the previous value
 * when the input is rejected.
 */
public class StatConfig {

    private static String statReportUrl = "http://stats.example/mkvcollect";
    private static volatile String bossReportUrl = "https://events.example/kvcollect";
    private static int sessionTimoutMillis = 30 * 1000; // 30 seconds
    private static boolean autoExceptionCaught = true;
    private static boolean enableSmartReporting = true;
    private static int maxStoreEventCount = 100000;
    private static int maxBatchReportCount = 30;
    private static int sendPeriodMinutes = 180;
    private static boolean debugEnable = false;
    private static int maxSendRetryCount = 10;
    private static boolean enableStatService = true;
    /**
     * The default is 0. The setter accepts any value of 0 or more.
     */
    private static int maxSessionStatReportCount = 0;

    private static int maxDaySessionNumbers = 20;
    private static boolean enableConcurrentProcess = false;

    private static volatile String appVersion;

    private static volatile String launchType;

    /**
     * Only values in [1, 5] are stored. Other values are dropped without logging.
     */
    private static volatile int sendThreadPoolSize = 3;

    private static boolean enableAutoStatActivity = true;

    private static String synConfigUrl = "https://stats.example/mkvcfg";

    /**
     * In milliseconds. Values in [10, 60000] are accepted.
     */
    private static int batchSendCycle = 200;

    /*
     * 是否上报基础统计
     */
    private static boolean statisticsEventReportEnabled = false;

    /*
     * 基础统计发送周期
     */
    private static int statisticsCycle = 3 * 60 * 1000;

    /*
     * 基础统计采样比
     */
    private static int statisticsScale = 100;

    /*
     * 外部提供的发送线程池
     */
    private static ExecutorService sendDataThreadPool;

    /**
     * These stay null until a caller supplies one; nothing in this class creates a default.
     */
    private static ExecutorService dbOperatorThreadPool;
    private static ScheduledExecutorService checkOperatorExecutor;

    /**
     * 初始化统计服务
     */
    public static boolean init(Context context) {
        // Delegates entirely to StatService.init.
        return StatService.init(context);
    }

    /**
     * Get app report url.
     */
    public static String getStatReportUrl() {
        return statReportUrl;
    }

    /**
     * Set app report url.
     *
     * @param statReportUrl must is a valid url.
     */
    public static void setStatReportUrl(String statReportUrl) {
        // Null and empty are rejected before parsing. On any failure the old URL is kept.
        if (TextUtils.isEmpty(statReportUrl)) {
            StatLogger.error("statReportUrl cannot be null or empty.");
            return;
        }

        try {
            // The URL object is built only to check the syntax and is then discarded. It checks
            // for a known protocol, not reachability.
            new URL(statReportUrl);
        } catch (Exception e) {
            StatLogger.error("setStatReportUrl " + statReportUrl + " " + e.toString());
            return;
        }

        StatConfig.statReportUrl = statReportUrl;
        StatLogger.info("setStatReportUrl:" + StatConfig.statReportUrl);
    }

    /**
     * Set app report host.
     *
     * @param host valid host.
     */
    public static void setStatReportHost(String host) {
        if (TextUtils.isEmpty(host)) {
            StatLogger.error("setStatReportHost host cannot be null or empty.");
            return;
        }
        String urlStr = buildUrl(host, "mkvcollect");
        try {
            new URL(urlStr);
        } catch (MalformedURLException e) {
            StatLogger.error("setStatReportHost " + host + " " + e.toString());
            return;

        }

        StatConfig.statReportUrl = urlStr;
        StatLogger.info("setStatReportHost url:" + StatConfig.statReportUrl + ", host:" + host);
    }

    /**
     * Get app kv event report url.
     */
    public static String getBossReportUrl() {
        return bossReportUrl;
    }

    /**
     * Set app kv event report url. A trailing "/" is removed.
     *
     * @param bossReportUrl must is a valid url.
     */
    public static void setBossReportUrl(String bossReportUrl) {
        if (TextUtils.isEmpty(bossReportUrl)) {
            StatLogger.error("setBossReportUrl host cannot be null or empty.");
            return;
        }
        // Only one trailing slash is removed, so "a//" becomes "a/".
        if (bossReportUrl.endsWith("/")) {
            bossReportUrl = bossReportUrl.substring(0, bossReportUrl.length() - 1);
        }
        try {
            new URL(bossReportUrl);
        } catch (MalformedURLException e) {
            StatLogger.error("setBossReportUrl " + bossReportUrl + e);
            return;
        }

        StatConfig.bossReportUrl = bossReportUrl;
        StatLogger.info("setBossReportHost url:" + StatConfig.bossReportUrl);
    }

    /**
     * Set app kv event report host.
     *
     * @param host valid host
     */
    public static void setBossReportHost(String host) {
        if (TextUtils.isEmpty(host)) {
            StatLogger.error("setBossReportUrl host cannot be null or empty.");
            return;
        }
        String urlStr = buildUrl(host, "kvcollect");
        try {
            new URL(urlStr);
        } catch (MalformedURLException e) {
            StatLogger.error("setBossReportUrl setBossReportHost " + e);
            return;

        }

        StatConfig.bossReportUrl = urlStr;
        StatLogger.info("setBossReportUrl url:" + StatConfig.bossReportUrl + ", host:" + host);
    }

    private static String buildUrl(String host, String kv) {
        StringBuilder builder = new StringBuilder(host.length() + kv.length() + 10);
        if (!host.startsWith("http")) {
            builder.append("http://");
        }
        builder.append(host);
        if (!host.endsWith("/") && !kv.startsWith("/")) {
            builder.append("/");
        }
        return builder.append(kv).toString();
    }

    /**
     * Get App app key.
     */
    public static String getAppKey(Context ctx) {
        return StatAppInfo.getAppKey(ctx);
    }

    /**
     * 设置APP key，长度不能超过256。
     */
    public static void setAppKey(String appKey) {
        // Length is counted in chars, and exactly 256 is accepted.
        if (!TextUtils.isEmpty(appKey) && appKey.length() <= 256) {
            StatAppInfo.setAppKey(appKey);
        } else {
            StatLogger
                    .error("appkey in StatConfig.setAppKey() is null or exceed 256 bytes");
        }
    }

    /**
     * Get app's each handled page stay. Unit is millisecond. Default is
     * 30*1000.
     */
    public static int getSessionTimoutMillis() {
        return sessionTimoutMillis;
    }

    /**
     * Set stay of page. Unit is millisecond. Default is 30*1000.
     *
     * @param sessionTimoutMillis must in the range [1000, 24 * 60 * 60 * 1000].
     */
    public static void setSessionTimoutMillis(int sessionTimoutMillis) {
        // Both bounds are inclusive: 1000 ms up to 86,400,000 ms, which is one day.
        if (sessionTimoutMillis < 1000 || sessionTimoutMillis > 24 * 60 * 60
                * 1000) {
            StatLogger
                    .error("setSessionTimoutMillis can not exceed the range of [1000, 24 * 60 * 60 * 1000].");
        } else {
            StatConfig.sessionTimoutMillis = sessionTimoutMillis;
        }
    }

    /**
     * Get auto capture uncought exception. Default is true.
     */
    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    /**
     * Set auto capture uncought exception. Default is true.
     */
    public static void setAutoExceptionCaught(boolean autoExceptionCaught) {
        StatConfig.autoExceptionCaught = autoExceptionCaught;
    }

    /**
     * Get is smart report enable.
     */
    public static boolean isEnableSmartReporting() {
        return enableSmartReporting;
    }

    /**
     * Set smart report. Default is true.
     */
    public static void setEnableSmartReporting(boolean enableSmartReporting) {
        StatConfig.enableSmartReporting = enableSmartReporting;
    }

    /**
     * Get number of max cached event.
     */
    public static int getMaxStoreEventCount() {
        return maxStoreEventCount;
    }

    /**
     * Set max cached event number. Default value is 100000.
     *
     * @param maxStoreEventCount must in the range [5000, 100000].
     */
    public static void setMaxStoreEventCount(int maxStoreEventCount) {
        // Both bounds are inclusive.
        if (maxStoreEventCount < 5000 || maxStoreEventCount > 100000) {
            StatLogger
                    .error("setMaxStoreEventCount can not exceed the range of [5000, 100000].");
        } else {
            StatConfig.maxStoreEventCount = maxStoreEventCount;
        }
    }

    /**
     * Get number of app events at each report pakaged data.
     */
    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    /**
     * Set number of app events at each report pakaged data. Default is 30.
     *
     * @param maxBatchReportCount must in the range [2, 50].
     */
    public static void setMaxBatchReportCount(int maxBatchReportCount) {
        // Out-of-range values are logged as a warning and ignored.
        if (maxBatchReportCount < 2 || maxBatchReportCount > 50) {
            StatLogger
                    .warn("setMaxBatchReportCount can not exceed the range of [2,50].");
        } else {
            StatConfig.maxBatchReportCount = maxBatchReportCount;
        }
    }

    /**
     * Get number of report cycle. Unit is minute. Default is 180 minutes.
     */
    public static int getSendPeriodMinutes() {
        return sendPeriodMinutes;
    }

    /**
     * Set number of report cycle. Unit is minute. Default is 180 minutes.
     *
     * @param sendPeriodMinutes must in the range [1, 7*24*60] minutes.
     */
    public static void setSendPeriodMinutes(int sendPeriodMinutes) {
        // 7 * 24 * 60 = 10080 minutes, which is one week. Both bounds are inclusive.
        if (sendPeriodMinutes < 1 || sendPeriodMinutes > 7 * 24 * 60) {
            StatLogger
                    .error("setSendPeriodMinutes can not exceed the range of [1, 7*24*60] minutes.");
        } else {
            StatConfig.sendPeriodMinutes = sendPeriodMinutes;
        }
    }

    /**
     * Get is open SDK debug log. Default is false.
     */
    public static boolean isDebugEnable() {
        return debugEnable;
    }

    /**
     * Set open SDK debug log. Default is false.
     */
    public static void setDebugEnable(boolean debugEnable) {
        StatConfig.debugEnable = debugEnable;
    }

    /**
     * Set max retry times if data report fail. Default is 10 times.
     *
     * @param maxSendRetryCount must in the range [1, 1000];
     */
    public static void setMaxSendRetryCount(int maxSendRetryCount) {
        if (maxSendRetryCount < 1 || maxSendRetryCount > 1000) {
            StatLogger
                    .error("setMaxSendRetryCount can not exceed the range of [1,1000].");
        } else {
            StatConfig.maxSendRetryCount = maxSendRetryCount;
        }
    }

    /**
     * Get max retry times if data report fail. Default is 10 times.
     *
     * @return must in the range [1, 1000];
     */
    public static int getMaxSendRetryCount() {
        return StatConfig.maxSendRetryCount;
    }

    /**
     * the range of param[1, 4096]
     */
    public static void setMaxParallelTimmingEvents(int maxParallelTimmingEvents) {
        // The same limit is applied to both trackers. An invalid value changes neither of them.
        if (maxParallelTimmingEvents < 1 || maxParallelTimmingEvents > 4096) {
            StatLogger
                    .error("setMaxParallelTimmingEvents can not exceed the range of [1, 4096].");
        } else {
            TimingEventCache
                    .setMaxParallelTimingEvents(maxParallelTimmingEvents);
            ParallelTimingEventTracker
                    .setMaxParallelTimingEvents(maxParallelTimmingEvents);
        }
    }

    /**
     * Get APP install channel.
     */
    public static String getInstallchannel(Context context) {
        return StatAppInfo.getInstallChannel(context);

    }

    /**
     * Set APP install channel. Empty values are ignored, and the channel must
     * not be longer than 128 characters.
     *
     * @param installChannel see above.
     */
    public static void setInstallChannel(String installChannel) {
        // An empty channel is ignored silently. Only an overlong channel (more than 128 chars) is
        // logged.
        if (TextUtils.isEmpty(installChannel)) {
            return;
        }
        if (installChannel.length() > 128) {
            StatLogger.error("the length of installChannel can not exceed the range of 128 bytes.");
        } else {
            StatAppInfo.setInstallChannel(installChannel);
        }
    }

    /**
     * Get is SDK enable. Default is true.
     */
    public static boolean isEnableStatService() {
        return enableStatService;
    }

    /**
     * Set is SDK enable. Default is true. Setting false to disable the SDK.
     */
    public static void setEnableStatService(boolean enableStatService) {
        // The flag is stored before the warning. Turning the service back on logs nothing.
        StatConfig.enableStatService = enableStatService;
        if (!enableStatService) {
            StatLogger.warn("!!!!!!MTA StatService has been disabled!!!!!!");
        }
    }

    /**
     * Get max session analyse report number.
     */
    public static int getMaxSessionStatReportCount() {
        return maxSessionStatReportCount;
    }

    /**
     * Set max session analyse report number. Default is 0.
     *
     * @param maxSessionStatReportCount must no less than 0.
     */
    public static void setMaxSessionStatReportCount(
            int maxSessionStatReportCount) {
        if (maxSessionStatReportCount < 0) {
            StatLogger
                    .error("maxSessionStatReportCount cannot be less than 0.");
        } else {
            StatConfig.maxSessionStatReportCount = maxSessionStatReportCount;
        }
    }

    /**
     * Get max number of app launch recording.
     */
    public static int getMaxDaySessionNumbers() {
        return maxDaySessionNumbers;
    }

    /**
     * Set max number of app launch recording.Default is 20.
     *
     * @param maxDaySessionNumbers must above 0.
     */
    public static void setMaxDaySessionNumbers(int maxDaySessionNumbers) {
        // Zero and negative values are rejected.
        if (maxDaySessionNumbers <= 0) {
            StatLogger.error("maxDaySessionNumbers must be greater than 0.");
        } else {
            StatConfig.maxDaySessionNumbers = maxDaySessionNumbers;
        }
    }

    /**
     * Get the maxinize length of reported data of data report transport carrier.
     */
    public static int getMaxReportEventLength() {
        return ReportConfig2
                .getMaxReportEventLength();
    }

    /**
     * Set the maxinize length of reported data of data report transport carrier.
     */
    public static void setMaxReportEventLength(int maxReportEventLength) {
        // No range check is done here; the value is passed straight to ReportConfig2.
        ReportConfig2
                .setMaxReportEventLength(maxReportEventLength);
    }

    /**
     * Get is enable SDK concurrent process function. Default is false.
     */
    public static boolean isEnableConcurrentProcess() {
        return enableConcurrentProcess;
    }

    /**
     * Set is enable SDK concurrent process function. Default is false.
     */
    public static void setEnableConcurrentProcess(
            boolean enableConcurrentProcess) {
        StatConfig.enableConcurrentProcess = enableConcurrentProcess;
    }

    /**
     * Get custom user id for report to extend user data.
     */
    public static String getCustomUserId(Context ctx) {
        return StatAppInfo.getCustomUserId(ctx);
    }

    /**
     * Set custom user id for report to extend user data.
     */
    public static void setCustomUserId(Context ctx, String custom_uid) {
        StatAppInfo.setCustomUserId(custom_uid);
    }

    /**
     * Get the mid that identifies the current device.
     */
    public static String getMid(Context ctx) {
        return StatAppInfo.getMid(ctx);
    }

    /**
     * Get data report strategy.
     */
    public static OdkStatReportStrategy getReportStrategy(Context ctx) {
        return ReportConfig2
                .getReportStrategy(ctx);
    }

    /**
     * Set data report strategy.
     */
    public static void setReportStrategy(Context context,
                                         OdkStatReportStrategy strategy) {
        ReportConfig2
                .setReportStrategy(context, strategy);
    }

    /**
     * Set app version.
     */
    public static void setAppVersion(String version) {
        // Null and empty are ignored, so once a version is set it cannot be cleared through this
        // setter.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        appVersion = version;
    }

    /**
     * Get app version.
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置Log的实现类。需要传入一个实现LogCallback接口的对象
     *
     * @param callback LogCallback接口对象
     */
    public static void setLogCallback(LogCallback callback) {
        StatLogger.setLogCallback(callback);
    }

    /**
     * Set app launch type.
     */
    public static void setLaunchType(String type) {
        // Null and empty are ignored, as in setAppVersion.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        launchType = type;
    }

    /**
     * Get app launch type.
     */
    public static String getLaunchType() {
        return launchType;
    }


    /**
     * Set send threadPoolSize
     *
     * @param threadPoolSize range[1,5]
     */
    public static void setSendThreadPoolSize(int threadPoolSize) {
        // Out-of-range sizes are dropped without logging.
        if (threadPoolSize < 1 || threadPoolSize > 5) {
            return;
        }
        sendThreadPoolSize = threadPoolSize;
    }

    /**
     * Get send threadPoolSize
     *
     * @return threadPoolSize
     */
    public static int getSendThreadPoolSize() {
        return sendThreadPoolSize;
    }

    /**
     * Set auto track activity
     */
    public static void setEnableAutoStatActivity(boolean enable) {
        enableAutoStatActivity = enable;
    }

    /**
     * Get auto track activity enable/disable
     */
    public static boolean isEnableAutoStatActivity() {
        return enableAutoStatActivity;
    }

    /**
     * 设置批量发送的时间间隔
     *
     * @param cycle 有效值[10 ms, 60s]. default value 200ms
     */
    public static void setBatchSendCycle(int cycle) {
        // Values outside [10, 60000] ms are ignored without logging.
        if (cycle >= 10 && cycle <= 60000) {
            StatLogger.info("setBatchSendCycle " + cycle);
            StatConfig.batchSendCycle = cycle;
        }
    }

    /**
     * @return 批量上报时间间隔
     */
    public static int getBatchSendCycle() {
        return batchSendCycle;
    }

    /**
     * 同步APP server配置里需要上报的域名
     */
    public static String getSynConfigUrl() {
        return synConfigUrl;
    }

    public static void setSynConfigUrl(String synConfigUrl) {
        if (TextUtils.isEmpty(synConfigUrl)) {
            StatLogger.error("synConfigUrl cannot be null or empty.");
            return;
        }
        try {
            new URL(synConfigUrl);
        } catch (Exception e) {
            StatLogger.error("setSynConfigUrl " + synConfigUrl + " " + e.toString());
            return;
        }
        StatConfig.synConfigUrl = synConfigUrl;
        StatLogger.info("setSynConfigUrl:" + StatConfig.synConfigUrl);
    }

    public static void setSynConfigHost(String host) {
        if (TextUtils.isEmpty(host)) {
            StatLogger.error("setSynConfigUrl host cannot be null or empty.");
            return;
        }
        String urlStr = buildUrl(host, "mkvcfg");
        try {
            new URL(urlStr);
        } catch (MalformedURLException e) {
            StatLogger.exception("setSynConfigHost ", e);
            return;
        }

        StatConfig.synConfigUrl = urlStr;
        StatLogger.info("setSynConfigHost url:" + StatConfig.synConfigUrl + ", host:" + host);
    }

    public static boolean isEnableStatisticsEventReport() {
        return statisticsEventReportEnabled;
    }

    public static void setStatisticsEventReportEnabled(boolean enabled) {
        StatLogger.info("setStaticsticsEventReportEnabled " + enabled);

        statisticsEventReportEnabled = enabled;
    }

    /**
     * 统计事件发送周期，单位为毫秒。默认为3*60*1000
     */
    public static int getStatisticsCycle() {
        return statisticsCycle;
    }

    public static void setStatisticsCycle(int cycle) {
        // Only values from 10 s to 1 h, in milliseconds and inclusive, are stored. Other values
        // are ignored silently.
        if (cycle >= 10000 && cycle <= 3600000) {
            StatLogger.info("setStaticsticsCycle " + cycle);

            statisticsCycle = cycle;
        }
    }

    /**
     * 设置统计事件发送比例
     *
     * @param scale 用于设置统计事件发送比例，范围0-10000，默认100
     */
    public static void setStatisticsScale(int scale) {
        // Both bounds are inclusive. Values outside the range are ignored without logging.
        if (scale >= 0 && scale <= 10000) {
            StatLogger.info("setStatisticsScale " + scale);

            statisticsScale = scale;
        }
    }

    public static int getStatisticsScale() {
        return statisticsScale;
    }

    /**
     * 用于用户自定义的发送线程池设置，异步方式发送
     */
    public static void setSendDataThreadPool(ExecutorService threadPool) {
        // Null is accepted and overwrites any earlier pool. Only the reference is kept.
        sendDataThreadPool = threadPool;
    }

    public static ExecutorService getSendDataThreadPool() {
        return sendDataThreadPool;
    }

    /**
     * 用于用户自定义的db操作线程池设置
     */
    public static void setDbOperatorThreadPool(ExecutorService threadPool) {
        // Null is accepted and overwrites any earlier pool.
        dbOperatorThreadPool = threadPool;
    }

    public static ExecutorService getDbOperatorThreadPool() {
        return dbOperatorThreadPool;
    }

    /**
     * 用于用户自定义的check 扫描线程
     */
    public static void setCheckOperatorExecutor(ScheduledExecutorService checkOperatorExecutor) {
        // Null is accepted and overwrites any earlier executor.
        StatConfig.checkOperatorExecutor = checkOperatorExecutor;
    }

    public static ScheduledExecutorService getCheckOperatorExecutor() {
        return checkOperatorExecutor;
    }

    /**
     * 始终返回null
     */
    public static String getCustomProperty(String k) {
        return null;
    }

    /**
     * 始终返回传入的默认值
     */
    public static String getCustomProperty(String k, String def) {
        return def;
    }

}

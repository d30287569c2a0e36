/*
 * Uploads packed log files over HTTPS through one shared reporter instance. report first asks
 * pending log output to flush and waits a bounded time for it. It then builds a multipart body
 * whose single part LogPacker fills while the body is written, and a URL whose query carries the
 * report id, error code, log type, device, account and app details plus any extras. The request is
 * sent a second time only when the first answer is not a success; a thrown exception ends the
 * attempts at once. generateReportId supplies the random id used by the no-argument report.
 */
package com.tencent.firevideo.logreport;

import android.net.Uri;
import android.util.Log;

import com.tencent.firevideo.component.login.GuidManager;
import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.utils.AppVersionUtils;
import com.tencent.firevideo.utils.DeviceInfoUtils;
import com.tencent.firevideo.utils.LogSyncUtils;
import com.tencent.firevideo.utils.StorageUtils;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.log.LogPacker;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * 通过http方式调用logreport接口上报日志
 */

public class LogReporter {

    private static final String TAG = "LogReporter";

    /**
     * This is the base address; generateParams appends every report field to it as query
     * parameters.
     */
    private static final String REPORT_URL = "https://logreport.example/cgi-bin/logreport";

    public static final String REPORT_LOG_ID = "reportLogID";           // id
    public static final String DESCRIPTION = "FireLog";               // 描述
    public static final String ERRCODE = "errcode";                     // 错误码
    public static final String ERROR_DES = "error";                     // 错误描述
    public static final String LOG_TYPE = "log_type";                   // logType
    public static final String APP_VERSION = "app_version";             // apk版本
    public static final String QQ = "qq";                               // QQ号
    public static final String GUID = "guid";                           // GUID
    public static final String PLATFORM = "platform";                   // 操作平台,参见 PLATFORM_ANDROID_PHONE_APP
    public static final String SYS_VERSION = "sys_version";             // 系统版本
    public static final String PLAYER_TYPE = "player_type";             // 当前player的类型
    public static final String VIDEO_FORMAT = "video_format";           // 清晰度
    public static final String VIDEO_TYPE = "video_type";               // 视频类型
    public static final String DEVICE_ID = "deviceid";                  // 手机设备id
    public static final String HAS_SDCARD = "has_sdcard";               // 是否有SDCARD
    public static final String NETWORK_TYPE = "network_type";           // 当前网络类型
    public static final String DOWNLIB_VERSION = "downlib_version";     // 现下载库版本
    public static final String HA_FIRST = "ha_first";
    public static final String HA_LAST = "ha_last";
    public static final String PLAY_MODE = "play_mode";                 // 播放模式
    public static final String DOWNLOAD_TYPE = "download_type";         // 下载类型
    public static final String HAS_AD = "has_ad";                       // 是否有广告

    public static final int PLATFORM_ANDROID_PHONE_APP = 2;             // 安卓手机app

    public static final int ERROR_CODE_OK = 0;                          // 正确code

    // 日志类型
    public static final int LOG_TYPE_ERROR = 0;
    public static final int LOG_TYPE_FIRST_LOADING_TOO_LONG = 1;
    public static final int LOG_TYPE_SECOND_BUFFING = 2;
    public static final int LOG_TYPE_OTHER = 3;
    public static final int LOG_TYPE_OFFLINE_UPDATE_FAIL = 4;
    public static final int LOG_TYPE_OFFLINE_DB_FAIL = 5;

    /**
     * RANDOM and STRING_BUILDER are shared by all callers of generateReportId, which holds the
     * STRING_BUILDER lock while using them.
     */
    private static final Random RANDOM = new Random();
    private static final StringBuilder STRING_BUILDER = new StringBuilder();
    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile LogReporter INSTANCE = null;
    /**
     * This bound is passed to LogSyncUtils.awaitFlush; report ignores that call's result and
     * carries on after the wait.
     */
    private static final int MAX_WAIT_TIME = 1000;

    private LogReporter() {
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static LogReporter getInstance() {
        if (INSTANCE == null) {
            synchronized (LogReporter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogReporter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Sends a report with a fresh random id, error code 0, LOG_TYPE_OTHER, no extras and a null
     * file list.
     */
    public boolean report() {
        return report(generateReportId(), ERROR_CODE_OK, LOG_TYPE_OTHER, null);
    }

    public boolean report(String logId, int errCode, int logType, Map<String, String> extras) {
        return report(logId, errCode, logType, extras, null);
    }

    /**
     * Blocks the calling thread through flushing, packing and up to two send attempts. It returns
     * true only if an attempt got a success response.
     */
    public boolean report(String logId, int errCode, int logType, Map<String, String> extras, final List<File> fileList) {
        boolean result = false;
        // The flush is requested and then awaited before any request is built, so the logging
        // library can write buffered entries before packing begins.
        LogSyncUtils.flush();
        Log.i(TAG, "report() begin");
        LogSyncUtils.awaitFlush(MAX_WAIT_TIME); // 同步等待日志flush完成
        Log.i(TAG, "report() flush finish");
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .b();
        MultipartBody multipartBody = new MultipartBody.Builder()
                .a(MultipartBody.e)
                .a(MultipartBody.Part.a("log", "log", new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.a("application/gzip");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        LogPacker.pack(sink.d(), true, 6 * 1024 * 1024L, fileList);
                    }
                }))
                .a();
        Request request = new Request.Builder()
                .a(generateParams(REPORT_URL, logId, errCode, logType, extras))
                .a(multipartBody)
                .a();
        // 失败时最多尝试两次，异常时不再重试
        int retryTimes = 0;
        // On a non-success status, continue runs the finally block and then starts a second try; a
        // second failure leaves the loop with result false. A success sets result and the closing
        // break ends the loop. An exception is logged, and then the same break ends the loop with
        // no retry.
        while (retryTimes < 2) {
            retryTimes++;
            Log.i(TAG, "report() while retryTime = " + retryTimes);
            Response response = null;
            try {
                response = okHttpClient.a(request).a();
                int code = response.b();
                boolean isSuccess = response.c();
                Log.i(TAG, "report() executed. code=" + code + " sucess=" + isSuccess + " retryTime = " + retryTimes);
                if (!isSuccess) {
                    continue;
                }
                result = true;
            } catch (Throwable e) {
                Log.e(TAG, "retryTimes = " + retryTimes, e);
            } finally {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                    }
                }
            }
            break;
        }

        return result;
    }

    /**
     * The query values are read from login, device, storage, network and player state at call
     * time, and Uri.Builder encodes each value.
     */
    private static String generateParams(String reportUrl, String logId, int errCode, int logType, Map<String, String> extras) {
        Uri.Builder builder = Uri.parse(reportUrl).buildUpon();
        builder.appendQueryParameter(REPORT_LOG_ID, logId);
        builder.appendQueryParameter(ERRCODE, String.valueOf(errCode));
        builder.appendQueryParameter(LOG_TYPE, String.valueOf(logType));
        builder.appendQueryParameter(PLATFORM, String.valueOf(PLATFORM_ANDROID_PHONE_APP));
        builder.appendQueryParameter(APP_VERSION, "1.0.5.511");
        builder.appendQueryParameter(QQ, LoginInfo.getInstance().getQQ());
        builder.appendQueryParameter(DEVICE_ID, DeviceInfoUtils.getAndroidId());
        builder.appendQueryParameter(GUID, GuidManager.getInstance().getGuid());
        builder.appendQueryParameter(SYS_VERSION, DeviceInfoUtils.sysVersion);
        builder.appendQueryParameter(HAS_SDCARD, StorageUtils.hasSdCard() ? "1" : "0");
        builder.appendQueryParameter(NETWORK_TYPE, String.valueOf(AppVersionUtils.getNetworkType()));
        builder.appendQueryParameter(DOWNLIB_VERSION, FactoryManager.getPlayManager().getCurrentVersion());

        // Extras come after the fixed fields. A key equal to a fixed one adds a second parameter
        // rather than replacing it, and String.valueOf turns a null key or value into the text
        // null.
        if (!StringUtils.isEmpty(extras)) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        return builder.toString();
    }

    /**
     * nextInt(9000000) gives 0 to 8999999, so adding 1000000 always yields a seven-digit number
     * from 1000000 to 9999999; for example, 0 gives urllog_1000000. The builder is cleared before
     * the lock is released, so the next caller starts empty.
     */
    public static String generateReportId() {
        synchronized (STRING_BUILDER) {
            STRING_BUILDER.append("urllog_").append(RANDOM.nextInt(9000000) + 1000000);
            String id = STRING_BUILDER.toString();
            STRING_BUILDER.setLength(0);
            return id;
        }
    }

}

/*
 * Uploads the app's packaged logs to a report endpoint over HTTP. Callers use the lazily created
 * singleton, and every report overload ends in the four-argument form. That method flushes pending
 * logs and builds a multipart POST whose single part streams the log package. It puts identifying
 * query parameters from generateParams on the URL. The request is tried at most twice when the
 * server answers unsuccessfully, any thrown error ends the attempt at once, and one OkHttpClient
 * is built on first use and reused.
 */
package com.tencent.firevideo.common.base.logreport;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.log.LogPackager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * 日志上报
 */
public class LogReporter {
    public static final String DESCRIPTION = "FireLog";
    public static final String BUS_NAME = "yoo_video"; // 业务名
    public static final String BUS_STR = "busi";
    public static final String DOWNLIB_VERSION = "downlib_version";

    public static final int LOG_TYPE_ERROR = 0;
    public static final int LOG_TYPE_PLAYER_CORE = 1;
    public static final int LOG_TYPE_OTHER = 100;

    public static final int PLATFORM_ANDROID_PHONE_APP = 2;

    public static final int ERROR_CODE_OK = 0;


    public static final String PLATFORM = "platform";
    public static final String LOG_TYPE = "log_type";
    public static final String ERROR_DES = "error";
    public static final String DEVICE_ID = "deviceid";
    public static final String GUID = "guid";

    public static final String NETWORK_TYPE = "network_type";

    public static final String PLAYER_TYPE = "player_type";

    public static final String PLAY_MODE = "play_mode";

    public static final String VIDEO_TYPE = "video_type";

    private static final String TAG = "LogReporter";

    public static final String QQ = "qq";


    public static final String CRASH = "Crash";
    public static final String DOWNLOAD_TYPE = "download_type";

    public static final String ERRCODE = "errcode";
    public static final String REPORT_LOG_ID = "reportLogID";
    public static final String APP_VERSION = "app_version";

    public static final String HA_FIRST = "ha_first";
    public static final String HA_LAST = "ha_last";

    public static final String VIDEO_FORMAT = "video_format";

    public static final String HAS_AD = "has_ad";
    public static final String HAS_SDCARD = "has_sdcard";
    public static final String SYS_VERSION = "sys_version";

    /**
     * Passed to LogUtils.syncFlushLog as the longest wait for the flush before packaging.
     */
    private static final int MAX_WAIT_TIME = 1000;

    private static final java.util.Random RANDOM = new java.util.Random();

    private static final String REPORT_URL = "http://uploadlog.example/cgi-bin/logreport";

    private OkHttpClient okHttpClient = null;

    /**
     * Gives each thread its own buffer, so generateReportId can reuse it without locking, provided
     * the buffer is emptied after each use.
     */
    private static final ThreadLocal<StringBuilder> STRING_BUILDERS = new ThreadLocal<StringBuilder>() {
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public static String generateReportId() {
        StringBuilder sb = STRING_BUILDERS.get();
        sb.append("urllog");
        sb.append("_");
        // nextInt(9000000) yields 0 to 8999999, and adding 1000000 gives 1000000 to 9999999, so
        // the number always has seven digits. For example, a draw of 0 produces urllog_1000000.
        sb.append(RANDOM.nextInt(9000000) + 1000000); //7位数随机数
        final String id = sb.toString();
        // Empties the buffer so the next call on this thread starts fresh. Without this, each id
        // would contain all the earlier ones.
        sb.setLength(0);
        return id;
    }

    private LogReporter() {

    }


    /**
     * volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile LogReporter INSTANCE;

    /**
     * Double-checked: the outer test avoids locking once the instance exists. The inner test stops
     * two threads that both saw null from each creating an instance.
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
     * Uses the OK error code and the generic other log type, with no extra parameters and no extra
     * files.
     */
    public boolean report() {
        return report(ERROR_CODE_OK, LOG_TYPE_OTHER, null);
    }

    public boolean report(int errCode, int logType, Map<String, String> params){
        return report(errCode, logType, params, null);
    }

    /**
     * Blocks the calling thread while it waits for the log flush and for up to two synchronous
     * HTTP calls. A null files list from the shorter overloads is passed on to LogPackager
     * unchanged.
     */
    public boolean report(int errCode, int logType, Map<String, String> params, List<File> files) {
        LogUtils.logCommonProperties();
        long begin = System.currentTimeMillis();
        Log.i(TAG, "report() begin");
        LogUtils.syncFlushLog(MAX_WAIT_TIME);
        Log.i(TAG, "report() flush finish");
        OkHttpClient okHttpClient = getOkHttpClient();
        final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The body is written only when OkHttp sends it, so the log package is produced again on
        // each pass of the retry loop. The part uses form field log and filename log. The size
        // argument passed to LogPackager is 6 * 1024 * 1024 = 6291456.
        multipartBuilder.addPart(MultipartBody.Part.createFormData("log", "log", new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/gzip");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                LogPackager.writeLogPackage(sink.outputStream(), true, 6 * 1024 * 1024, files);
            }
        }));

        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(generateParams(REPORT_URL, errCode, logType, params));
        requestBuilder.post(multipartBuilder.build());
        final Request request = requestBuilder.build();
        Log.d(TAG, "request = " + request.headers().toString());
        // Allows two attempts at most. A response with a non-success status loops once more, while
        // any thrown error returns false at once without retrying.
        int retryTimes = 0;
        while (retryTimes < 2) {
            retryTimes++;
            Log.i(TAG, "report() while retryTime = " + retryTimes);
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                final int code = response.code();
                final boolean isSucsess = response.isSuccessful();
                Log.i(TAG, "report() executed. code=" + code + " sucess=" + isSucsess + " retryTime = " + retryTimes);
                if (isSucsess) {
                    long cost = System.currentTimeMillis() - begin;
                    Log.i(TAG, "report() end,cost:" + cost);
                    return true;
                }
            } catch (Throwable e) {
                Log.e(TAG, "retryTimes = " + retryTimes, e);
                return false;
            } finally {
                // Runs on success, on failure and on a throw, so each attempt's response is closed
                // before the next one or before returning.
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Reached only when both attempts got a response whose status was not successful.
        return false;
    }

    @NonNull
    private synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
            okHttpClient = okHttpClientBuilder.build();
        }
        return okHttpClient;
    }


    private static String generateParams(final String url, int errCode, int logType, Map<String, String> params) {
        // Fixed keys are appended first and the caller's entries after them. appendQueryParameter
        // encodes each value and adds rather than replaces, so a caller key equal to a fixed key
        // appears twice in the URL.
        final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter(BUS_STR, BUS_NAME);
        uriBuilder.appendQueryParameter(REPORT_LOG_ID, generateReportId());
        uriBuilder.appendQueryParameter(ERRCODE, String.valueOf(errCode));
        uriBuilder.appendQueryParameter(LOG_TYPE, String.valueOf(logType));
        uriBuilder.appendQueryParameter(PLATFORM, String.valueOf(PLATFORM_ANDROID_PHONE_APP));
        uriBuilder.appendQueryParameter(APP_VERSION, AppUtils2.getBuildVersion());
        uriBuilder.appendQueryParameter(QQ, LoginManager.getInstance().getQQUin());
        uriBuilder.appendQueryParameter(DEVICE_ID, DeviceUtil.getAndroidId(FireApplication.getInstance()));
        uriBuilder.appendQueryParameter(GUID, LoginHelper.getInstance().getDeviceId());
        uriBuilder.appendQueryParameter(SYS_VERSION, DeviceUtil.getSystemVersion());
        uriBuilder.appendQueryParameter(HAS_SDCARD, ExternalStorageUtil.isStorageAvailable() ? "1" : "0");
        uriBuilder.appendQueryParameter(NETWORK_TYPE, String.valueOf(ReportHelper.getNetworkType()));
        uriBuilder.appendQueryParameter(DOWNLIB_VERSION, TVKFactoryManager.getPlayManager().getCurrentVersion());
        if (!MiscUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // String.valueOf turns a null key or value into the text "null" instead of
                // throwing.
                uriBuilder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return uriBuilder.toString();
    }
}

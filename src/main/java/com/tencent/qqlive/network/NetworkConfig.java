/*
 * Wires the app's networking into the route layer. setup stores the application context, the
 * business callback and a shared HTTP client, then registers a logger and a config callback with
 * RouteConfig. The route layer then calls into sRouteConfigCallback. It maps request structs to
 * command ids and delegates heads and login info to the business callback. It also sends each
 * request as a blocking OkHttp POST under a partial wake lock, and after certain failures probes
 * general connectivity. setup must run before any request, because the config callback
 * dereferences sNetworkConfigCallback and sHttpClient without null checks.
 */
package com.tencent.qqlive.network;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.route.RequestParam;
import com.tencent.qqlive.route.RequestTaskInfo;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.route.jce.BusinessHead;
import com.tencent.qqlive.route.jce.RequestHead;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkConfig {
    /**
     * Shared by the callbacks below; each of these three fields is assigned only in setup.
     */
    static Context sAppContext;
    static NetworkConfigCallback sNetworkConfigCallback;
    static ApiHttpClient sHttpClient;

    static Context getAppContext() {
        return sAppContext;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////
    public static interface NetworkConfigCallback {
        /**
         * 请求ID校验， 告诉路由管理层当前业务层支持对应ID与否
         */
        boolean checkRequestCmdId(int requestCmdId);

        /**
         * 获取登录用户的QQ号， 供路由管理层填充requestHead
         */
        long getLoginQQUin();

        /**
         * 构造HTTP请求包头的代理函数， 处理公用参数、协议版本号等
         */
        RequestHead createRequestHead(int requestCmdId, int vApiVersion, int vSubVersion);

        /**
         * 构造业务数据包头的代理函数
         */
        BusinessHead createBusinessHead();

        int onNetworkRequestFinish(int requestCmdId, int resultCode, Throwable error, RequestTaskInfo requestTaskInfo, JceStruct jceRequest, ResponseHead responseHead, JceStruct jceResponse);
    }

    /**
     * Single-class form; wraps the class in a one-element array for the array overload.
     */
    public static void setup(Context appContext, Class clazz, NetworkConfigCallback callback) {
        setup(appContext, new Class[] { clazz }, callback);
    }

    public static void setup(Context appContext, Class[] arrClass, NetworkConfigCallback callback) {
        // An Application is already app-scoped and is kept as is; any other context is replaced by
        // its application context, falling back to the given context when that is null.
        if (appContext instanceof Application) {
            sAppContext = appContext;
        } else {
            sAppContext = appContext.getApplicationContext();
            if (sAppContext == null) {
                sAppContext = appContext;
            }
        }

        // Both fields are assigned before the config callback is registered, since it reads them
        // on every call.
        sNetworkConfigCallback = callback;
        sHttpClient = new ApiHttpClient();

        // CmdEnumClass is initialised from the given classes before routing is registered;
        // getRequestCmdId and checkRequestCmdId below consult it.
        CmdEnumClass.init(arrClass);

        setupRoute();
    }

    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////
    private static void setupRoute() {
        RouteConfig.setContext(sAppContext);
        RouteConfig.setLogger(sLogger);
        RouteConfig.setConfigCallback(sRouteConfigCallback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // RouteConfig logger object for convenient
    ///////////////////////////////////////////////////////////////////////////
    static RouteConfig.Logger sLogger = new RouteConfig.Logger() {
        // Each level forwards to the app Logger with no first argument and a fixed numeric level:
        // 1 for d, 2 for i, 4 for e.
        @Override
        public void d(String tag, String msg) {
            Logger.getInstance().log(null, tag, msg, 1);
        }

        @Override
        public void i(String tag, String msg) {
            Logger.getInstance().log(null, tag, msg, 2);
        }

        @Override
        public void e(String tag, String msg) {
            Logger.getInstance().log(null, tag, msg, 4);
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            // The stack trace is appended on a new line after the message, or replaces a null
            // message; with a null throwable the message passes through unchanged to the
            // two-argument e.
            if (t != null) {
                String stackTrace = Log.getStackTraceString(t);
                if (msg == null) {
                    msg = stackTrace;
                } else {
                    msg += "\n" + stackTrace;
                }
            }
            e(tag, msg);
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // RouteConfig callback object for convenient
    ///////////////////////////////////////////////////////////////////////////
    static RouteConfig.ConfigCallback sRouteConfigCallback = new RouteConfig.ConfigCallback() {

        // Derives the command id from the struct's simple class name by dropping the last seven
        // characters, the length of "Request", so LoginRequest becomes Login, then looks that key
        // up through CmdEnumClass.convert; if the result does not parse as an integer, including a
        // null result, -1 is returned.
        @Override
        public int getRequestCmdId(JceStruct jceStruct) {
            String className = jceStruct.getClass().getSimpleName();
            String key = className.substring(0, className.length() - "Request".length());
            String requestCmdId = CmdEnumClass.convert(key);
            try {
                return Integer.valueOf(requestCmdId);
            } catch (Exception e) {
            }
            return -1;
        }

        @Override
        public boolean checkRequestCmdId(int cmdId) {
            // An id is accepted if either the registered command classes or the business callback
            // accept it; the business callback is asked only when CmdEnumClass rejects it.
            return CmdEnumClass.checkValid(cmdId) || sNetworkConfigCallback.checkRequestCmdId(cmdId);
        }

        @Override
        public long getLoginQQUin() {
            return sNetworkConfigCallback.getLoginQQUin();
        }

        @Override
        public RequestHead createRequestHead(int cmdId, int moduleId, int serializeType) {
            // The three ints are passed through unchanged and in order.
            return sNetworkConfigCallback.createRequestHead(cmdId, moduleId, serializeType);
        }

        @Override
        public BusinessHead createBusinessHead() {
            return sNetworkConfigCallback.createBusinessHead();
        }

        // Only OkHttp Call objects, as handed out by onRequestBegin in doSendRequest, are
        // cancelled; anything else is ignored and any exception from cancel is swallowed.
        @Override
        public void cancelRequest(Object request) {
            try {
                if (request instanceof Call) {
                    ((Call) request).cancel();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void sendRequest(int requestCmdId, String httpUrl, Map<String, String> header, byte[] buffer, RequestParam requestParam, RouteConfig.OnRequestCallback onRequestCallback) {
            // Without per-request params the shared client is used as is; otherwise newBuilder
            // derives a client that shares the shared client's settings and pools but takes the
            // param timeouts in seconds, leaving the shared client unchanged.
            OkHttpClient httpClient = sHttpClient.getHttpClient();
            if (requestParam != null) {
                OkHttpClient.Builder builder = httpClient.newBuilder()
                        .connectTimeout(requestParam.connectTimeoutSecond, TimeUnit.SECONDS)
                        .readTimeout(requestParam.readTimeoutSecond, TimeUnit.SECONDS)
                        .writeTimeout(requestParam.writeTimeoutSecond, TimeUnit.SECONDS);
                // With needRetry false, all application interceptors are removed from the derived
                // client only; the shared client keeps them.
                if (!requestParam.needRetry) {
                    builder.interceptors().clear();
                }
                httpClient = builder.build();
            }
            doSendRequest(requestCmdId, httpUrl, header, buffer, onRequestCallback, httpClient);
        }

        private void doSendRequest(int requestCmdId, String httpUrl, Map<String, String> header, byte[] buffer, RouteConfig.OnRequestCallback onRequestCallback, OkHttpClient httpClient) {
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            setHttpHeader(builder, header);
            // The serialized request is always sent as a POST with an application/octet-stream
            // body built from the buffer.
            builder.method("POST", RequestBody.create(MediaType.parse("application/octet-stream"), buffer));
            Request request = builder.build();
            Call call = httpClient.newCall(request);
            // A partial wake lock keeps the CPU running during the blocking call; it is not
            // reference counted, so the single release in finally frees it, and a failed acquire
            // is ignored so the request still proceeds.
            PowerManager powerManager = (PowerManager) sAppContext.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
            wakeLock.setReferenceCounted(false);
            try {
                wakeLock.acquire();
            } catch (Exception e) {
            }
            // The Call is handed to the route layer before execution so it can later be passed
            // back to cancelRequest.
            onRequestCallback.onRequestBegin(call);
            // statusCode stays -1 and exception is set when execute or the body read throws;
            // contentType may already be filled if only the body read failed.
            int statusCode = -1;
            String contentType = null;
            byte[] data = null;
            Exception exception = null;
            Response response = null;
            try {
                response = call.execute();
                int code = response.code();
                contentType = response.header("Content-Type");
                // The whole body is read into memory before the response is closed in finally.
                data = response.body().bytes();
                // HTTP 200 is reported as 0; any other status, such as 404, is passed through as
                // is together with its body.
                if (code == HttpURLConnection.HTTP_OK) {
                    code = 0;
                }
                statusCode = code;
            } catch (Exception e) {
                exception = e;
            } finally {
                // Cleanup runs on success and failure alike and completes before onRequestFinish,
                // so the callback never runs while the lock is held or the response is open.
                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                }
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            onRequestCallback.onRequestFinish(requestCmdId, httpUrl, buffer, statusCode, contentType, data, exception);
        }

        @Override
        public int onNetworkRequestFinish(int requestCmdId, int errorCode, Throwable error, RequestTaskInfo requestTaskInfo, JceStruct jceRequest, ResponseHead responseHead, JceStruct jceResponse) {
            // The business callback's verdict takes precedence: any non-zero result is returned
            // directly, and only a 0 leads to the connectivity probe.
            int ret = sNetworkConfigCallback.onNetworkRequestFinish(requestCmdId, errorCode, error, requestTaskInfo, jceRequest, responseHead, jceResponse);
            if (ret != 0) {
                return ret;
            }

            // 网络相关错误的话,这会进行进一步的网络联通情况测试
            return testNetwork(errorCode);
        }

        private int testNetwork(int errorCode) {

            // Only error codes from -827 to -820 inclusive trigger a probe; anything else, such as
            // -500, returns 0 at once. The probe blocks the calling thread for up to the 5-second
            // connect and 5-second read timeouts.
            if (errorCode <= -820 &&
                    errorCode >= -827) {
                HttpURLConnection conn = null;
                InputStream in = null;
                // Default result, kept only when the URL cannot be parsed.
                int ret = -820;
                try {
                    URL url = new URL("http://www.baidu.com");
                    // 1、和baidu进行通信
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");

                    // 2、获取结果,触发连接
                    conn.connect();
                    in = conn.getInputStream();
                    // On success the probe's HTTP status, such as 200, is returned in place of a
                    // negative code.
                    ret = conn.getResponseCode();
                } catch (MalformedURLException e) {
                } catch (ConnectException e) {
                    // A refused connection maps to -824. The catches below map a timeout to -823,
                    // other socket errors to -825, other I/O errors to -826 and anything else to
                    // -827. Each subclass is caught before its superclass.
                    ret = -824;
                } catch (SocketTimeoutException e) {
                    ret = -823;
                } catch (SocketException e) {
                    ret = -825;
                } catch (IOException e) {
                    ret = -826;
                } catch (Exception e) {
                    ret = -827;
                } catch (Throwable e) {
                    ret = -827;
                } finally {
                    // The stream and the connection are released whatever the outcome.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return ret;
            }

            // 不在测试网络的错误范围内直接返回
            return 0;
        }

        // Copies each entry onto the builder, replacing any earlier value under the same name;
        // entries whose key or value is not a String fail the implicit cast and are skipped, and a
        // null map or builder adds nothing.
        private void setHttpHeader(Request.Builder connection, Map<String, String> header) {
            if (connection == null || header == null) {
                return;
            }
            @SuppressWarnings("rawtypes")
            Iterator iterator = header.entrySet().iterator();
            while (iterator.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                try {
                    connection.header(entry.getKey(), entry.getValue());
                } catch (ClassCastException e) {
                    continue;
                }
            }
        }
    };
}

/*
 * Builds OkHttpClient instances tuned to the current network: a connection pool, an HTTP proxy on
 * mobile networks, connect and read/write timeouts chosen by network type, and an interceptor that
 * repeats failed calls. getHttpClient applies these to one builder in that order and builds it, so
 * each call gives a new client reflecting the network at that moment. Small helpers read response
 * headers.
 */
package com.tencent.qqlive.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.tencent.qqlive.utils.AppNetworkUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpClientUtils {

    static final int CONNECTION_TIMEOUT_DEFAULT = 10;

    static final int CONNECTION_TIMEOUT_WIFI = 5;

    static final int CONNECTION_TIMEOUT_3G = 10;

    static final int CONNECTION_TIMEOUT_2G = 20;

    static final int SO_TIMEOUT_DEFAULT = 20;

    static final int SO_TIMEOUT_WIFI = 10;

    static final int SO_TIMEOUT_3G = 20;

    static final int SO_TIMEOUT_2G = 30;

    static final int MAX_CONNECTIONS_PER_ROUTE = 50;

    static final int TOTAL_CONNECTIONS = 100;

    static final int BUFFER_SIZE_DEFAULT = 8192;

    /**
     * Number of extra attempts the retry interceptor makes after the first call fails.
     */
    private static int MAX_HTTP_RETRY = 3;

    public static OkHttpClient getHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 设置连接池：最大空闲连接数、空闲连接保活时长
        builder.connectionPool(new ConnectionPool(MAX_CONNECTIONS_PER_ROUTE,30, TimeUnit.SECONDS));

        proxyHttpClient(builder);
        timeoutHttpClient(builder);
        retryHttpClient(builder);
        return builder.build();
    }

    static final int MAX_TIMEOUT = 1000;

    @SuppressWarnings("deprecation")
    public static void proxyHttpClient(OkHttpClient.Builder builder) {
        // Stays -1 if the permission check throws, which then counts as not granted and skips the
        // proxy.
        int perm = -1;
        try {
            perm = NetworkConfig.getAppContext().checkCallingOrSelfPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PackageManager.PERMISSION_GRANTED != perm) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) NetworkConfig
                .getAppContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo;
        // type starts at 0, the value of ConnectivityManager.TYPE_MOBILE, so a null or failing
        // active-network lookup still goes on to the proxy check.
        int type = 0;
        try {
            networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				type = networkInfo.getType();
			}
        } catch (Throwable thr) {
        }
        // 仅在移动网络下使用系统代理
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return;
        }
        final String proxyHost = android.net.Proxy.getDefaultHost();
        int proxyPort = android.net.Proxy.getDefaultPort();
        // The proxy is set only when the system reports both a host and a positive port; otherwise
        // the builder keeps its default.
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            builder.proxy(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
        }
    }

    /**
     * Wi-Fi gets 5 s connect and 10 s read/write, mobile gets 10 s and 20 s, and anything else
     * gets 10 s and 30 s; read and write share one value.
     */
    public static void timeoutHttpClient(OkHttpClient.Builder builder) {
        int connectionTimeout = 10;
        int soTimeout = SO_TIMEOUT_DEFAULT;
        if (AppNetworkUtils.isWifi()) {
            connectionTimeout = 5;
            soTimeout = SO_TIMEOUT_WIFI;
        } else if (AppNetworkUtils.isMobile()) {
            connectionTimeout = CONNECTION_TIMEOUT_3G;
            soTimeout = SO_TIMEOUT_3G;
        } else {
            connectionTimeout = CONNECTION_TIMEOUT_DEFAULT;
            soTimeout = SO_TIMEOUT_2G;
        }

        builder.connectTimeout(connectionTimeout, TimeUnit.SECONDS);
        builder.readTimeout(soTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(soTimeout, TimeUnit.SECONDS);
    }

    public static boolean isHtmlPage(Response response) {
        String contentType = HttpClientUtils.getHeader(response,
                "Content-Type");
        // Any text type counts, e.g. text/html or text/plain, while a missing header gives false.
        return contentType != null && contentType.startsWith("text");
    }

    public static String getHeader(Response response, String name) {
        return response.header(name);
    }

    private static void retryHttpClient(OkHttpClient.Builder builder){
        // Built-in retry is turned off so the interceptor below controls all repeats.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = null;
                IOException ioe = null;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    ioe = e;
                }

                RequestBody requestBody = request.body();
                // True when there is no body or the body reports a positive length; only then are
                // repeats allowed.
                boolean isNotHasBody = requestBody == null || requestBody.contentLength() > 0;
                if(isNotHasBody ){
                    int count = 0;
                    // Repeats only while no response has arrived, so an error status is returned
                    // as is; with MAX_HTTP_RETRY 3 the call is tried at most four times.
                    while (response == null && count < MAX_HTTP_RETRY) {
                        count++;
                        try {
                            response = chain.proceed(request);
                        } catch (IOException e) {
                            ioe = e;
                        }
                    }
                }
                // The last IOException caught is rethrown; the else branch covers a null response
                // with no recorded exception.
                if (response == null) {
                    if (ioe != null) {
                        throw ioe;
                    } else {
                        throw new IOException(ioe);
                    }
                } else {
                    return response;
                }
            }
        });
    }

}

/*
 * Holds one process-wide OkHttpClient, built lazily with read and connect timeouts from the
 * configured value and an interceptor that adds a Range header from the temp file tagged on each
 * request. get() returns a single shared instance, and setTimeout only affects a client not yet
 * built.
 */
package com.tencent.qqlive.download.core;

import com.tencent.qqlive.download.DlLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpStack implements HttpStack<OkHttpClient> {
    private static final String TAG = "Download-OkHttpStack";

    private volatile static OkHttpStack okHttpStack;

    /**
     * Double-checked locking; the volatile field makes the published instance fully visible to
     * other threads.
     */
    public static OkHttpStack get() {
        if (okHttpStack == null) {
            synchronized (OkHttpStack.class) {
                if (okHttpStack == null) {
                    okHttpStack = new OkHttpStack();
                }
            }
        }
        return okHttpStack;
    }

    /**
     * Stored in milliseconds whatever unit setTimeout receives, so 30 seconds becomes 30000.
     */
    private long timeout = 10 * 1000L;//超时时间:milliseconds
    private OkHttpClient okHttpClient;

    @Override
    public void setTimeout(long timeout, TimeUnit unit) {
        this.timeout = unit.toMillis(timeout);
    }

    @Override
    public long getTimeoutMillis() {
        // The value is already in milliseconds, so it is returned unchanged.
        return TimeUnit.MILLISECONDS.toMillis(timeout);
    }

    @Override
    public synchronized OkHttpClient getClient() {

        // Built once under the method's lock; later setTimeout calls do not change the existing
        // client.
        if (this.okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.addInterceptor(new BreakPointDownloadInterceptor());

            this.okHttpClient = builder.build();

            DlLog.d(TAG, "create a okhttp client,readTimeout:" + this.okHttpClient.readTimeoutMillis() + ",connectTimeout:" + this.okHttpClient.connectTimeoutMillis()
                    + ",maxRequests:" + this.okHttpClient.dispatcher().getMaxRequests() + ",maxRequestsPerHost:" + this.okHttpClient.dispatcher().getMaxRequestsPerHost());
        }
        return okHttpClient;
    }

    private class BreakPointDownloadInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            File tmpFile = (File) request.tag();
            final String url = request.url().toString();
            // The resume point is the temp file's current length: 100 bytes on disk gives
            // "bytes=100-", and an empty or absent file gives "bytes=0-".
            long offset = tmpFile != null ? tmpFile.length() : 0;

            // The rebuilt request keeps the URL and headers and appends the Range header.
            request = new Request.Builder().url(url).headers(request.headers())
                    .addHeader("Range", "bytes=" + offset + "-").build();

            DlLog.i(TAG, "break point download,offset:" + offset);
            return chain.proceed(request);
        }

    }
}

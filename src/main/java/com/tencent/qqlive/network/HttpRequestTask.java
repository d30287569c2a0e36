/*
 * Performs one HTTP call synchronously on the thread that runs it and reports the outcome through
 * IHttpRequestTaskListener at most once. run checks preconditions, builds the request from URL,
 * parameters and headers, executes it under a partial wake lock, and maps success, HTTP status or
 * exception type to a result code. cancelTask may be called from another thread; the volatile flag
 * it sets stops work not yet started and silences any later report.
 */
package com.tencent.qqlive.network;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestTask implements Runnable {

    private static final String TAG = "HttpRequestTask";

    private static final String MEDIA_TYPE_JSON = "\"application/x-www-form-urlencoded; charset=utf-8\"";

    public static final MediaType MediaTypeJSON = MediaType.parse(MEDIA_TYPE_JSON);

    @Retention(RetentionPolicy.CLASS)
    @interface REQUEST_METHOD {
        /**
         * Values passed as method; anything other than POST is sent as GET by makeRequest.
         */
        int GET = 1;
        int POST = 2;
    }

    private OkHttpClient mHttpClient;

    private String mUrl;

    private HashMap<String, String> mParamsMap;

    private HashMap<String, String> mHttpHeaders;

    private volatile Call mHttpCall;

    private int mTaskId;

    private IHttpRequestTaskListener mListener;

    private volatile boolean mIsCanceled;

    private int method = REQUEST_METHOD.GET;

    public HttpRequestTask(OkHttpClient client, @REQUEST_METHOD int method, String url, HashMap<String, String> params, int taskId) {
        mTaskId = taskId;
        mHttpClient = client;
        this.method = method;
        mUrl = url;
        mIsCanceled = false;
        mParamsMap = params;
    }

    @Override
    public void run() {
        if (mHttpClient == null || TextUtils.isEmpty(mUrl)) {
            // -802: no client or no URL, so the call never starts.
            onFinish(-802, null, null, null);
            return;
        }

        if (mIsCanceled) {
            // A task cancelled before it runs returns silently, with no listener callback.
            return;
        }

        if (!AppNetworkUtils.isNetworkActive()) {
            // -800: no active network, reported without trying the call.
            onFinish(-800, null, null, null);
            return;
        }

        Request request = makeRequest();
        mHttpCall = mHttpClient.newCall(request);
        WakeLock wakeLock = null;
        Response response = null;
        try {
            PowerManager pManager = (PowerManager) NetworkConfig.getAppContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
            // Not reference counted, so the single release in finally frees it however often
            // acquire ran.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
            // Checked again because cancelTask may have run while the call and wake lock were
            // being set up.
            if (!mIsCanceled) {
                response = mHttpCall.execute();
                // Only 200 counts as success with result 0; other statuses, including 204 or 206,
                // are passed on as the status code with headers and no body.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    byte[] bytesResponseBody;
                    if ((bytesResponseBody = response.body().bytes()) != null) {
                        onFinish(0, null, response.headers(), bytesResponseBody);
                    } else {
                        onFinish(-840, null, response.headers(), null);
                    }
                } else {
                    onFinish(response.code(), null, response.headers(), null);
                }
            }
        } catch (MalformedURLException e) {
            onFinish(-820, e, null, null);
        } catch (ConnectException e) {
            onFinish(-824, e, null, null);
        } catch (SocketTimeoutException e) {
            onFinish(-823, e, null, null);
        } catch (SocketException e) {
            onFinish(-825, e, null, null);
        } catch (IOException e) {
            onFinish(-826, e, null, null);
        } catch (Exception e) {
            onFinish(-827, e, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Errors that are not Exceptions are wrapped so onFinish can log them, and still
            // report -827.
            onFinish(-827, new RuntimeException(throwable), null, null);
        } finally {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }

            // Closing hands the connection back to the pool even when the body was never read.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void cancelTask() {
        mIsCanceled = true;
        // mHttpCall is set just before execute, so a cancel arriving earlier only sets the flag,
        // which run checks before executing.
        if (mHttpCall != null) {
            try {
                mHttpCall.cancel();
            } catch (Exception e) {
            }
        }
    }

    private String encode(String str) {
        return str == null ? "" : Uri.encode(str);
    }

    private Request makeRequest() {
        Request.Builder builder = new Request.Builder();
        StringBuilder paramsBuilder = new StringBuilder();
        if (mParamsMap != null) {
            int idx = 0;
            for (String name : mParamsMap.keySet()) {
                if(idx > 0) paramsBuilder.append("&");
                // Names go in as is while values are URI-encoded and a null value becomes empty;
                // order follows HashMap iteration, e.g. {a:"x y"} gives a=x%20y.
                paramsBuilder.append(String.format("%s=%s", name, encode(mParamsMap.get(name))));
                idx++;
            }
        }
        String params = paramsBuilder.toString();
        switch (method){
            case REQUEST_METHOD.POST:{
                //POST 请求将参数放在 request body 中
                RequestBody body = RequestBody.create(MediaTypeJSON, params);
                builder.url(mUrl);
                builder.post(body);
                break;
            }
            case REQUEST_METHOD.GET:
            default:{
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(mUrl);
                if(!mUrl.contains("?")){
                    urlBuilder.append("?");
                }else if(!mUrl.endsWith("?")){
                    urlBuilder.append("&");
                }
                urlBuilder.append(params);
                builder.url(urlBuilder.toString());
            }
        }
        addHttpHeader(builder, mHttpHeaders);
        return builder.build();
    }

    private void addHttpHeader(Request.Builder builder, HashMap<String, String> headers) {
        if (headers == null) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any earlier value of the same name, so one value per name is sent.
            builder.header(entry.getKey().toString(), entry.getValue().toString());
        }
    }

    private void onFinish(int result, Exception e, Headers headers, byte[] bytes) {
        // Once cancelled, no result is delivered, even for a call that already completed.
        if (mIsCanceled) {
            return;
        }
        if(e != null) {
            Log.e(TAG, "url:" + mUrl + " " + e.toString());
        }

        if (mListener != null) {
            HashMap<String, String> headerMap = null;
            if (headers != null) {
                headerMap = new HashMap<String, String>();
                int size = headers.size();
                for (int i = 0; i < size; i++) {
                    // Repeated header names keep only the last value, e.g. two Set-Cookie lines
                    // leave the second.
                    headerMap.put(headers.name(i), headers.value(i));
                }
            }
            mListener.onFinish(mTaskId, result, headerMap, bytes);
        }
    }

    public void setHttpHeaders(HashMap<String, String> headers) {
        mHttpHeaders = headers;
    }

    public void setListener(IHttpRequestTaskListener listener) {
        mListener = listener;
    }

}

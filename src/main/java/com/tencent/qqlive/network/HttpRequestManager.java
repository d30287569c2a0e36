/*
 * Process-wide entry point for asynchronous GET and POST calls. Each send takes an id from
 * ProtocolManager, wraps the client from the shared ApiHttpClient in an HttpRequestTask, records
 * the task under that id and runs it on an IO thread, returning the id so the caller can cancel
 * later; results arrive through the listener.
 */
package com.tencent.qqlive.network;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.network.HttpRequestTask.REQUEST_METHOD;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class HttpRequestManager {

    private static volatile HttpRequestManager _instance = null;

    private ApiHttpClient mHttpClient;

    /**
     * Maps request ids to their tasks so cancelRequest can find them; in this class entries leave
     * only through cancelRequest.
     */
    protected SparseArray<HttpRequest> mRequestArray;

    private HttpRequestManager() {
        mHttpClient = new ApiHttpClient();
        mRequestArray = new SparseArray<HttpRequest>();
    }

    /**
     * Creates the single instance on first call; its ApiHttpClient registers for connectivity
     * events at that moment.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (_instance == null) {
            synchronized(HttpRequestManager.class) {
                if (_instance == null) {
                    _instance = new HttpRequestManager();
                }
            }
        }
        return _instance;
    }

    public OkHttpClient getHttpClient(){
        return mHttpClient.getHttpClient();
    }

    /**
     * Redirect options for one request; both default to true, and passing null instead uses the
     * shared client unchanged.
     */
    public static class RequestSet{
        //default
        public boolean followRedirects = true;
        public boolean followSslRedirects = true;
    }

    public int sendRequest(final String url, final IHttpRequestTaskListener listener) {
        return sendGetRequest(url, listener);
    }

    public int sendGetRequest(final String url, final IHttpRequestTaskListener listener) {
        return sendGetRequest(url, null, null, listener);
    }

    public int sendGetRequest(final String url, HashMap<String, String> params,
                              RequestSet set, final IHttpRequestTaskListener listener) {
        return sendRequest(HttpRequestTask.REQUEST_METHOD.GET, url, params, set, listener);
    }

    public int sendPostRequest(final String url, HashMap<String, String> params,
                               RequestSet set, final IHttpRequestTaskListener listener) {
        return sendRequest(REQUEST_METHOD.POST, url, params, set, listener);
    }

    public int sendPostRequest(final String url, HashMap<String, String> params,
                               final IHttpRequestTaskListener listener) {
        return sendRequest(REQUEST_METHOD.POST, url, params, null, listener);
    }

    private int sendRequest(@REQUEST_METHOD int method, final String url, HashMap<String, String> params,
                            RequestSet set, final IHttpRequestTaskListener listener){

        // -1 means nothing was sent: an empty URL, a missing listener, or no task built.
        if (TextUtils.isEmpty(url) || listener == null) {
            return -1;
        }

        int taskId = ProtocolManager.createRequestId();
        HttpRequestTask httpTask = createHttpRequestTask(taskId, method, url, params, set);
        if(httpTask == null){
            return -1;
        }
        httpTask.setListener(listener);
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.mHttpPostTask = httpTask;
        // The task is recorded before it is queued, so a cancel issued right after this returns
        // can still reach it.
        mRequestArray.put(taskId, httpRequest);
        ThreadManager.getInstance().execIo(httpTask);
        return taskId;
    }

    public void cancelRequest(int httpId) {

        HttpRequest httpRequest = mRequestArray.get(httpId);
        if (httpRequest != null) {
            mRequestArray.remove(httpId);
            // Removal comes first, so a second cancel with the same id finds nothing and does
            // nothing.
            httpRequest.mHttpPostTask.cancelTask();
        }
    }

    private HttpRequestTask createHttpRequestTask(int taskId,@REQUEST_METHOD int method, String url,
                                                  HashMap<String, String> params, RequestSet set) {

        HttpRequestTask httpTask;
        if (set != null) {
            // newBuilder derives a client sharing the cached client's connection pool and
            // dispatcher but with its own redirect flags, so per-request settings never alter the
            // cached client.
            OkHttpClient httpClient = mHttpClient.getHttpClient().newBuilder()
                    .followRedirects(set.followRedirects).followSslRedirects(set.followSslRedirects).build();
            httpTask = new HttpRequestTask(httpClient, method, url, params, taskId);
        } else {
            httpTask = new HttpRequestTask(mHttpClient.getHttpClient(), method, url, params, taskId);
        }

        // Every task starts with an empty header map, so makeRequest adds no custom headers unless
        // it is later replaced.
        httpTask.setHttpHeaders(new HashMap<String ,String>());
        return httpTask;
    }

    static class HttpRequest {
        HttpRequestTask mHttpPostTask;
    }


}

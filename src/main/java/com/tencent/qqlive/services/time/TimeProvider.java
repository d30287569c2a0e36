/*
 * Serves a server-supplied Unix time to other processes through a content provider's call()
 * method, fetching it only while no value has yet been parsed. A "req" call starts an HTTP request
 * when no time is known, and every call returns the current serverTime plus the elapsedRealtime
 * reading taken when it was parsed, both 0 until then. The response callback parses the body,
 * retries a bounded number of times, then clears the in-flight flag and broadcasts a content
 * change on a URI carrying both values. Table operations are not supported.
 */
package com.tencent.qqlive.services.time;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.network.HttpRequestManager;
import com.tencent.qqlive.network.IHttpRequestTaskListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取unix时间戳
 */

public class TimeProvider extends ContentProvider {
    private static final String TAG = "TimeProvider";

    /**
     * Used only to post notifyTimeChanged onto the main thread when a time is already known.
     */
    private Handler mainHandler;
    private Context context;
    /**
     * Set under the provider's lock before the first request and cleared only after the final
     * response, so overlapping req calls start just one request chain.
     */
    private volatile boolean requestInFlight;
    /**
     * Retries done in the current chain; reset to 0 per chain and capped at 2, giving at most
     * three requests.
     */
    private volatile int retryCount;
    /**
     * Server time in milliseconds; 0 means not yet known and is what triggers fetching.
     */
    private volatile long serverTime;
    /**
     * SystemClock.elapsedRealtime() at the moment serverTime was set, pairing the two clocks.
     */
    private volatile long elapsedRealTime;


    @Override
    public boolean onCreate() {
        context = FireApplication.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        return true;
    }

    @Nullable
    @Override
    public Bundle call(String method, @Nullable String arg, @Nullable Bundle extras) {
        // Any other method name only reads the cached values without fetching.
        if ("req".equals(method)) {
            if (serverTime == 0){
                requestServerTime();
            }
        }
        // The bundle is returned at once, so the first req call normally gets zeros; the fetched
        // value arrives later through notifyTimeChanged.
        Bundle bundle = new Bundle();
        bundle.putLong("serverTime", serverTime);
        bundle.putLong("elapsedRealTime", elapsedRealTime);
        return bundle;
    }

    private void requestServerTime() {
        LogUtils.logDebugFormat(TAG, "doRequest() currentDoingRequest=%b serverTime=%d", requestInFlight, serverTime);

        // Already known: nothing to fetch, so the values are just re-broadcast on the main thread.
        if (serverTime != 0L) {
            requestInFlight = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyTimeChanged();
                }
            });
        } else {
            synchronized (TimeProvider.this) {
                // Checked under the lock: a second caller while a chain is running returns without
                // sending.
                if (requestInFlight) {
                    return;
                }

                retryCount = 0;
                requestInFlight = true;
                sendTimeRequest();
            }
        }
    }

    private void sendTimeRequest() {
        HttpRequestManager.getInstance().sendRequest(
                "http://api.example/checktime?otype=json",
                new IHttpRequestTaskListener() {

                    @Override
                    public void onFinish(int taskId, int err, HashMap<String, String> headers, byte[] contents) {
                        String json = null;
                        synchronized (this) {
                            if (serverTime == 0) {
                                if (contents != null) {
                                    json = new String(contents);
                                    parseServerTime(json);
                                }

                                // Still 0 after parsing means an empty, unparsable or rejected
                                // response; with retryCount 0 or 1 another request is sent, and
                                // returning here keeps requestInFlight true for the retry.
                                if (serverTime == 0) {
                                    if (retryCount < 2) {
                                        retryCount++;
                                        LogUtils.logDebugFormat(TAG, "do retry. getServerTime.onFinish(err=%d retJson=%s) requestTimes=%d", err, json, retryCount);
                                        sendTimeRequest();
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached on success, after the third failed attempt, or when serverTime
                        // was already set; observers are notified even if serverTime is still 0,
                        // and this runs directly in the callback rather than through mainHandler.
                        requestInFlight = false;
                        LogUtils.logDebugFormat(TAG, "getServerTime.onFinish(err=%d retJson=%s) serverTime=%d", err, json, serverTime);
                        notifyTimeChanged();
                    }
                });
    }

    /**
     * Cuts the text from the first '{' to the last '}' so a JSON object wrapped in other text can
     * be parsed; for x({"t":5}) it yields {"t":5}. Text without '{' is returned unchanged.
     */
    private static String extractJsonBody(String htmlText) {
        int jsonBeginPos = htmlText.indexOf('{');
        if (jsonBeginPos >= 0) {
            int jsonEndPos = htmlText.lastIndexOf('}');
            if (jsonEndPos > 0) {
                return htmlText.substring(jsonBeginPos, jsonEndPos + 1);
            }
        }
        return htmlText;
    }

    private boolean parseServerTime(String timeRespond) {
        timeRespond = extractJsonBody(timeRespond);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(timeRespond);
        } catch (JSONException e) {
            return false;
        }
        try {
            // Accepted only when field s equals "o"; t is in seconds and is scaled to
            // milliseconds, so t=1700 gives 1700000. A missing field throws, is logged, and leaves
            // serverTime at 0.
            if (serverTime == 0 && "o".equals(jsonObject.getString("s"))) {
                serverTime = jsonObject.getLong("t") * 1000L;
                elapsedRealTime = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, e);
        }
        return serverTime != 0L;
    }

    private void notifyTimeChanged() {
        Uri uri = TimeProviderUri.getTimeUri(context)
                .buildUpon()
                .appendPath(String.valueOf(serverTime))
                .appendPath(String.valueOf(elapsedRealTime))
                .build();
        LogUtils.logDebugFormat(TAG, "callback() serverTime=%d elapsedRealTime=%d uri=%s", serverTime, elapsedRealTime, uri);
        context.getContentResolver().notifyChange(uri, null);
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No queryable data: query, getType, insert, delete and update are inert, and only call()
        // is served.
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

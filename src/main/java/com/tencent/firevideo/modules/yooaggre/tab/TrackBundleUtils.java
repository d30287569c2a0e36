/*
 * Static helpers that store and read track page values in a Bundle under fixed keys: the
 * TrackDetailInfo object, an activity id, an action URL and a data key. Every putter does nothing
 * for a null Bundle. The string getters return "" for a null Bundle but null for a missing key, so
 * callers must handle both.
 */
package com.tencent.firevideo.modules.yooaggre.tab;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.qqlive.log.Log;

public class TrackBundleUtils {

    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_TRACK_INFO = "track_detail_info";

    public static void putTrackDetailInfo(Bundle arguments, TrackDetailInfo info) {
        // A null info is dropped, so getTrackDetailInfo then returns null and TabManager builds no
        // tabs.
        if (arguments == null || info == null) {
            return;
        }
        arguments.putSerializable(KEY_TRACK_INFO, info);
    }

    public static void putSerializableValue(Bundle arguments, String key, String value) {
        if (arguments == null || TextUtils.isEmpty(key)) {
            return;
        }

        // The String is stored with putSerializable, matching getActivityId, which reads with
        // getSerializable. Only the key is checked, so a null or empty value is still written.
        arguments.putSerializable(key, value);
    }

    public static String getActivityId(Bundle arguments) {
        if (arguments == null) {
            return "";
        }
        return (String) arguments.getSerializable(KEY_ACTIVITY_ID);
    }

    public static TrackDetailInfo getTrackDetailInfo(Bundle arguments) {
        if (arguments == null) {
            return null;
        }

        // When debug is enabled, the whole object is converted to JSON with Gson and logged on
        // every read.
        TrackDetailInfo detailResponse = (TrackDetailInfo) arguments.getSerializable(KEY_TRACK_INFO);
        if (DebugConfig.isDebugEnabled()) {
            String json = new Gson().toJson(detailResponse);
            Log.d("TrackDetailInfo", json);
        }
        return detailResponse;
    }

    // 赛道聚合页的动作链接
    public static final String KEY_ACTION_URL = "YTD_ACTION_URL";
    public static void putActionUrl(Bundle arguments, String url) {
        if (arguments == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Empty URLs are skipped, so getActionUrl returns null in that case rather than "".
        arguments.putString(KEY_ACTION_URL, url);
    }
    public static String getActionUrl(Bundle arguments) {
        if (arguments == null) {
            return "";
        }

        return arguments.getString(KEY_ACTION_URL);
    }

    // 赛道聚合页的DataKey
    public static final String DATA_KEY = "DATA_KEY";

    public static void putDataKey(Bundle arguments, String dataKey) {
        if (arguments == null || TextUtils.isEmpty(dataKey)) {
            return;
        }

        // As with the URL, an empty dataKey is not written and getDataKey then yields null.
        arguments.putString(DATA_KEY, dataKey);
    }

    public static String getDataKey(Bundle arguments) {
        if (arguments == null) {
            return "";
        }
        return arguments.getString(DATA_KEY);
    }
}

package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.net.Uri;

/**
 * Url helpers of the player library.
 */
public class TVKHttpUtils {

    /**
     * True for an http(s) or rtmp url, false for a local path.
     */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtmp://");
    }

    /**
     * The value of one query parameter of the url, or "" when it has none.
     */
    public static String getHttpRequestParamValue(String url, String key) {
        try {
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}

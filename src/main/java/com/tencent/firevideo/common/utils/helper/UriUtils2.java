/*
 * Wrappers around Uri.encode and Uri.decode: encode and decode return null or empty input
 * unchanged, while the OrEmpty variants turn null or empty input, or a null result, into "".
 */
package com.tencent.firevideo.common.utils.helper;

import android.net.Uri;
import android.text.TextUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
public class UriUtils2 {

    public static String encodeOrEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String encodeStr = encode(text);
        if (encodeStr == null) {
            return "";
        }
        return encodeStr;
    }

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Uri.encode escapes spaces as %20, not "+" as URLEncoder does.
        return Uri.encode(text);
    }

    public static String decodeOrEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String decodeStr = decode(text);
        if (decodeStr == null) {
            return "";
        }
        return decodeStr;
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return Uri.decode(text);
    }

}

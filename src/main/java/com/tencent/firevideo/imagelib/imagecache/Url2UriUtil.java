package com.tencent.firevideo.imagelib.imagecache;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * URL的类型判断
 */

public class Url2UriUtil {

    public static Uri toUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        } else if (uriString.charAt(0) == '/') {
            return toFileUri(uriString);
        } else {
            Uri uri = Uri.parse(uriString);
            if (uri.getScheme() == null) {
                uri = toHttpUri(uriString);
            }
            return uri;
        }
    }

    private static Uri toHttpUri(String uriString) {
        return Uri.parse("http://" + uriString);
    }

    private static Uri toFileUri(String uriString) {
        return Uri.fromFile(new File(uriString));
    }

}

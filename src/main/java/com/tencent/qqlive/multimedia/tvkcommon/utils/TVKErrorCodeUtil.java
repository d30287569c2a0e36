package com.tencent.qqlive.multimedia.tvkcommon.utils;

import org.json.JSONException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Error codes the player's reports give a failure by its kind.
 */
public class TVKErrorCodeUtil {

    public static final int ERR_UNKNOWN = 1;
    public static final int ERR_UNKNOWN_HOST = 2;
    public static final int ERR_TIMEOUT = 3;
    public static final int ERR_IO = 4;
    public static final int ERR_BAD_URL = 5;
    public static final int ERR_NOT_FOUND = 6;
    public static final int ERR_JSON = 7;

    public static int getErrCodeByThrowable(Throwable throwable) {
        if (throwable == null) {
            return 0;
        }
        if (throwable instanceof UnknownHostException) {
            return ERR_UNKNOWN_HOST;
        }
        if (throwable instanceof SocketTimeoutException) {
            return ERR_TIMEOUT;
        }
        if (throwable instanceof MalformedURLException) {
            return ERR_BAD_URL;
        }
        if (throwable instanceof FileNotFoundException) {
            return ERR_NOT_FOUND;
        }
        if (throwable instanceof IOException) {
            return ERR_IO;
        }
        if (throwable instanceof JSONException) {
            return ERR_JSON;
        }
        return ERR_UNKNOWN;
    }
}

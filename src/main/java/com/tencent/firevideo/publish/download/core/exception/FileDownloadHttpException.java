/*
 * IOException for an HTTP response with an unexpected code. The constructor writes the code and
 * both header maps into the message, keeps the code for getResponseCode, and stores its own copies
 * of both header maps.
 */
package com.tencent.firevideo.publish.download.core.exception;

import com.tencent.firevideo.publish.download.core.util.DownloadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求的时候，返回码不对时的异常
 */
public class FileDownloadHttpException extends IOException{

    public int getResponseCode() {
        return responseCode;
    }

    private final int responseCode;
    private final Map<String, List<String>> requestHeaders;
    private final Map<String, List<String>> responseHeaders;

    public FileDownloadHttpException(int responseCode, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders) {
        super(DownloadUtils.formatString("response code error: %d, \n request headers: %s \n response headers: %s", responseCode, requestHeaders, responseHeaders));
        this.responseCode = responseCode;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    /**
     * Each value list goes into a new ArrayList, so later changes to the caller's lists do not
     * reach the stored maps. A null map throws NullPointerException when entrySet is read.
     */
    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> headers) {
        Map<String, List<String>> copyHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            copyHeaders.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }

        return copyHeaders;
    }
}

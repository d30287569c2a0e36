/*
 * Checked I/O exception that carries an HTTP response code together with the request and response
 * headers. The message embeds all three. The headers are stored as copies, so later changes to the
 * caller's maps or lists do not alter what the exception holds.
 */
package com.tencent.firevideo.common.base.download.core.exception;

import com.tencent.firevideo.common.base.download.core.util.DownloadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http 响应码错误时抛出
 */
public class FileDownloadHttpException extends IOException {
    private final int responseCode;
    private final Map<String, List<String>> requestHeaders;
    private final Map<String, List<String>> responseHeaders;

    public FileDownloadHttpException(int responseCode, Map<String, List<String>> requestHeaders,
                                     Map<String, List<String>> responseHeaders) {
        // The message is formatted from the caller's original maps, through their toString output,
        // before they are copied.
        super(DownloadUtils.formatString("response code error: %d, \n request " +
                "headers: %s \n response headers: %s", responseCode, requestHeaders, responseHeaders));
        this.responseCode = responseCode;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Builds a new HashMap with a new ArrayList for each entry, so the map and every value list
     * are independent of the input. A null map throws NullPointerException at entrySet, and a null
     * value list throws from the ArrayList constructor.
     */
    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> headers) {
        Map<String, List<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}

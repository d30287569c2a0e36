package com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http;

/**
 * A failed http request: the server's response when it answered, else the cause.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}

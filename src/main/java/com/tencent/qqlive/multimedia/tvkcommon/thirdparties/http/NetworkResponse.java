package com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http;

/**
 * The server's answer to a failed request: its HTTP status.
 */
public class NetworkResponse {

    public final int statusCode;

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }
}

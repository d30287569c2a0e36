package com.tencent.qqlive.network;

import java.util.HashMap;

/**
 * Result of one HttpRequestTask: its id, the result code (0 on success), the response headers and
 * the body.
 */
public interface IHttpRequestTaskListener {
    void onFinish(int taskId, int errCode, HashMap<String, String> headers, byte[] contents);
}

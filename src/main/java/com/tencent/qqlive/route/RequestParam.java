/*
 * Holds per-request timeouts in seconds and a retry flag, which RouteConfig.sendRequest passes on
 * to the callback.
 */
package com.tencent.qqlive.route;

/*
 * 请求网路时的额外参数
 */
public class RequestParam {
    public int connectTimeoutSecond; // second
    public int readTimeoutSecond; // second
    public int writeTimeoutSecond; // second
    public boolean needRetry;
}

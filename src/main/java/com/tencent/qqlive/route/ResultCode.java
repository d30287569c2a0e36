package com.tencent.qqlive.route;

/**
 * 请求结果码的分类。连接错误：HTTP 层异常(-820 ~ -829)；服务器错误：返回了网页、空包、
 * 无法解析的包或包头错误(-803, -840, -861, -870, -872)以及 HTTP 5xx。
 */
public class ResultCode {

    public static boolean isConnectError(int code) {
        return code <= -820 && code >= -829;
    }

    public static boolean isServerError(int code) {
        switch (code) {
            case -803:
            case -840:
            case -861:
            case -870:
            case -872:
                return true;
            default:
                return code >= 500 && code < 600;
        }
    }
}

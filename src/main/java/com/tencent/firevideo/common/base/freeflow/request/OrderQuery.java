package com.tencent.firevideo.common.base.freeflow.request;

import com.tencent.firevideo.common.base.freeflow.utils.UrlCodec;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;

import org.json.JSONObject;

/**
 * 电信订购关系查询：请求地址的构造与结果解析。
 * 结果：{"result":0,"state":订购状态,"starttime":开始时间(ms),"endtime":结束时间(ms)}，可带 JSONP 外壳。
 */
public class OrderQuery {
    private static final String BASE_URL = "http://api.vendor.example/telcom/check_user_order";

    public static class OrderInfo {
        public int state;
        public long startTime;
        public long endTime;

        @Override
        public String toString() {
            return "OrderInfo{state=" + state + ", startTime=" + startTime + ", endTime=" + endTime + "}";
        }
    }

    private final String token;

    public OrderQuery(String token) {
        this.token = token == null ? "" : token;
    }

    public String buildQueryUrl() {
        return BASE_URL + "?token=" + UrlCodec.encodeUrlSafe(token) + "&otype=json&platform=3&appver="
                + AppUtils2.getBuildVersion();
    }

    /**
     * Null when the text isn't JSON or its result code isn't 0.
     */
    public static OrderInfo parseOrder(String data) {
        try {
            JSONObject obj = new JSONObject(JsonBody.of(data));
            if (obj.optInt("result", -1) != 0) {
                return null;
            }
            OrderInfo info = new OrderInfo();
            info.state = obj.optInt("state", -1);
            info.startTime = obj.optLong("starttime", 0);
            info.endTime = obj.optLong("endtime", 0);
            return info;
        } catch (Exception e) {
            LogUtils.logErrorThrowable("OrderQuery", e);
            return null;
        }
    }
}

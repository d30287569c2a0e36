package com.tencent.firevideo.common.base.freeflow.request;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;

import org.json.JSONObject;

/**
 * 电信取号：请求地址的构造与结果解析。
 * 结果：{"result":0,"mobile":手机号}，可带 JSONP 外壳。
 */
public class TelecomPhoneNumber {
    private static final String BASE_URL = "http://api.vendor.example/telcom/get_phone_number";

    public String buildQueryUrl() {
        return BASE_URL + "?otype=json&platform=3&appver=" + AppUtils2.getBuildVersion();
    }

    /**
     * Null when the text isn't JSON, its result code isn't 0 or it holds no number.
     */
    public static String parsePhoneNumber(String data) {
        try {
            JSONObject obj = new JSONObject(JsonBody.of(data));
            if (obj.optInt("result", -1) != 0) {
                return null;
            }
            String mobile = obj.optString("mobile", "");
            return mobile.isEmpty() ? null : mobile;
        } catch (Exception e) {
            LogUtils.logErrorThrowable("TelecomPhoneNumber", e);
            return null;
        }
    }
}

/*
 * Builds a signed query URL for a mobile user-info request and pulls pcId out of a response that
 * may wrap JSON in other text. buildRequestUrl fills a sorted map of fixed parameters and a random
 * msgId. The map is signed through MobileSigner and the signature is appended as the query.
 */
package com.tencent.firevideo.common.base.freeflow.mobileauth;

import android.net.Uri;

import com.tencent.firevideo.common.utils.LogUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 移动本机认证请求的构造与结果解析
 */
public class MobileUserInfoRequest {

    private static String extractJsonBody(String jsonP) {
        String jsonStr = null;
        if (jsonP != null) {
            // Keeps the text from the first "{" to the last "}", for example cb({"pcId":"x"})
            // becomes {"pcId":"x"}; a null input or no braces yields "".
            int startInd = jsonP.indexOf("{");
            int endInd = jsonP.lastIndexOf("}");
            if (startInd >= 0 && endInd > 0) {
                jsonStr = jsonP.substring(startInd, endInd + 1);
            }
        }
        return jsonStr == null ? "" : jsonStr;
    }

    public static String getPcId(String response) {
        String pcId = "";
        try {
            // An empty body makes JSONObject throw, which is caught, so pcId falls back to "".
            JSONObject json = new JSONObject(extractJsonBody(response));
            pcId = json.optString("pcId", "");
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MobileGetUserMobHandler", e);
        }
        return pcId;
    }

    public String buildRequestUrl() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("channelId", "YOUR_CHANNEL_ID");
        // A fresh random id per call makes each URL and signature different.
        treeMap.put("msgId", UUID.randomUUID().toString());
        treeMap.put("userId", "");
        treeMap.put("openType", "1");
        treeMap.put("message", "");
        treeMap.put("expandParams", "");

        try {
            // Signed before "sign" is added, so the signature covers only the six other
            // parameters.
            String signStr = MobileSigner.signParams(treeMap);
            treeMap.put("sign", signStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri.Builder uriBuilder = Uri.parse("http://www.cmpassport.com/openapi/wabpGetUseInfo").buildUpon();
        // TreeMap order places the sign parameter by key order among the others in the query
        // string.
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.toString();
    }
}

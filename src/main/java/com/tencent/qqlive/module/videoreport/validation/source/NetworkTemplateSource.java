/*
 * Fetches the rule template for a set of page ids over HTTP. It builds a JSON request body, POSTs
 * it, reads the whole reply and unwraps the report_info object that JsonPageParser consumes. A
 * failure at any step gives null rather than an exception.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.util.AppContext;
import com.tencent.qqlive.module.videoreport.validation.ValidationSettings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTemplateSource implements TemplateSource {

    /**
     * Null if the body can't be built; otherwise the report_info JSON text, or null.
     */
    @Nullable
    @Override
    public String fetchTemplate(List<String> pageIds) {
        String content = buildRequestBody(pageIds);
        if (content == null) {
            return null;
        }
        return postRequest(content);
    }

    /**
     * Connect and read each time out after 5 seconds. The body is written before getResponseCode,
     * and any status other than 200 gives null. Once opened, the connection is disconnected in
     * finally.
     */
    private String postRequest(String reqData) {
        String url = "http://templates.example/huoguo/hg_report_template?raw=1&vappid=YOUR_APP_ID&vsecret=YOUR_APP_SECRET";
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();

            // Bytes use the platform default charset, matching the decoding in readStream.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(reqData.getBytes());
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }

            InputStream inputStream = connection.getInputStream();
            String result = readStream(inputStream);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            return extractReportInfo(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1; on an error it logs and returns
     * null, which postRequest treats as an empty reply.
     */
    private String readStream(InputStream inputStream) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            byte[] data = outputStream.toByteArray();
            return new String(data);
        } catch (Exception e) {
            Logger2.error("NetworkRuleSource", e.toString());
        }
        return null;
    }

    /**
     * The outer "ret" and "data.ret" must both be 0. A missing field makes getInt or getJSONObject
     * throw, which is caught as null. Example: {"ret":0,"data":{"ret":0,"report_info":{...}}}
     * returns the report_info object serialised again.
     */
    @Nullable
    private String extractReportInfo(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            int ret = json.getInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            ret = data.getInt("ret");
            if (ret != 0) {
                return null;
            }
            JSONObject reportInfo = data.getJSONObject("report_info");
            return reportInfo.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces {"app_id":..., "app_ver":..., "stid":[ids]} with the ids in list order; a
     * JSONException gives null, so no request is sent.
     */
    @Nullable
    private String buildRequestBody(List<String> pageIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", ValidationSettings.getAppId());
            json.put("app_ver", AppContext.getVersionName());
            JSONArray ids = new JSONArray(pageIds);
            json.put("stid", ids);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

}

/*
 * Groups general script bridge calls: launching an action URL against the top activity, reporting
 * a custom analytics event through MTAReport, showing a toast, and checking network state. The
 * JSON-taking methods read every field with optString, so a missing key becomes an empty string. A
 * string that is not valid JSON is logged and otherwise ignored.
 */
package com.tencent.qqlive.video_native_impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.component.activity.ActivityStackManager;
import com.tencent.firevideo.common.component.toast.ToastUtils;
import com.tencent.firevideo.common.global.action.UrlLauncher;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.utils.NetworkUtils;
import com.tencent.videonative.jsapi.VNJsInterface;
import com.tencent.videonative.jsapi.VNJsPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用js操作，有些实现放在不同类中
 */

public class JsInterfaces extends VNJsInterface {
    private static final String TAG = "JsInterfaces";

    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public JsInterfaces(VNJsPage page) {
        super(page);
    }

    /**
     * js获取到action后由次方法进行跳转
     *
     * @param actionJson 包含url、reportKey、reportParams、clientData
     */
    @JavascriptInterface
    public void doAction(String actionJson) {
        try {
            JSONObject json = new JSONObject(actionJson);
            // Only url gates the launch; reportKey, reportParams and clientData may be empty and
            // are passed along unchanged.
            String url = json.optString("url");
            String reportKey = json.optString("reportKey");
            String reportParams = json.optString("reportParams");
            String clientData = json.optString("clientData");
            Action action = new Action();
            action.url = url;
            action.reportKey = reportKey;
            action.reportParams = reportParams;
            UrlLauncher.Params params = new UrlLauncher.Params();
            params.action = action;
            params.clientData = clientData;
            // An empty or missing url means nothing is launched.
            if (!TextUtils.isEmpty(url)) {
                // The launch targets whatever activity is on top of the stack at call time.
                UrlLauncher.launch(params, ActivityStackManager.getTopActivity());
            }
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
    }


    /**
     * js中上报一个自主事件
     *
     * @param eventJson 包含eventId、reportKey、reportParams、clientData
     */
    @JavascriptInterface
    public void reportUserEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String eventId = json.optString("eventId");
            String reportKey = json.optString("reportKey");
            String reportParams = json.optString("reportParams");
            String clientData = json.optString("clientData");
            // Values are sent as key/value pairs. clientData is reported under the key
            // client_data, while reportKey and reportParams keep their JSON names.
            MTAReport.reportUserEvent(eventId, "reportKey", reportKey,
                    "reportParams", reportParams, "client_data", clientData);
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * js中显示一个Toast
     *
     * @param tip 提示文字
     */
    @JavascriptInterface
    public void showToast(final String tip) {
        ToastUtils.showToast(tip);
    }

    /**
     * 网络判断
     */
    @JavascriptInterface
    public boolean isNetworkActive() {
        // Returns NetworkUtils' current answer on each call; nothing is cached here.
        return NetworkUtils.isNetworkActive();
    }

    @JavascriptInterface
    public String getMainUserInfo() {

        return "";
    }

    @JavascriptInterface
    public void actionLogin() {

    }

}

package com.tencent.qqlive.multimedia;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigProcess;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKSDKMgrWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The player library's entry: the app sets its log and log-report listeners, starts the library
 * with its key, changes settings and gets the factory that makes players.
 */
public class TVKSDKMgr {

    public interface OnLogListener {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    public interface OnLogReportListener {
        void onLogReport(Map<String, String> map);
    }

    private static OnLogListener sOnLogListener;
    private static OnLogReportListener sOnLogReportListener;
    private static boolean sDebugEnable;
    private static ITVKProxyFactory sProxyFactory;

    public static void setOnLogListener(OnLogListener listener) {
        sOnLogListener = listener;
    }

    public static OnLogListener getOnLogListener() {
        return sOnLogListener;
    }

    public static void setOnLogReportListener(OnLogReportListener listener) {
        sOnLogReportListener = listener;
    }

    public static OnLogReportListener getOnLogReportListener() {
        return sOnLogReportListener;
    }

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return sDebugEnable;
    }

    /**
     * Keeps the app's context and hands the key to the authorization check; a non-empty guid
     * replaces the device guid.
     */
    public static synchronized void initSdk(Context context, String appKey, String guid) {
        TVKCommParams.setApplicationContext(context);
        if (!TextUtils.isEmpty(guid)) {
            TVKCommParams.setStaGuid(guid, true);
        }
        TVKSDKMgrWrapper.setAppKey(appKey);
    }

    public static void setUpc(String upc) {
        TVKCommParams.setUpc(upc);
    }

    /**
     * Sets one player setting by its name, as the app's own config (which server config can't
     * override).
     */
    public static void setValueByPlayerConfigKey(String key, Object value) {
        try {
            JSONObject playerConfig = new JSONObject();
            playerConfig.put(key, value);
            JSONObject config = new JSONObject();
            config.put("player_config", playerConfig);
            TVKConfigProcess.appSetSDKConfig(config.toString());
        } catch (JSONException e) {
            if (sOnLogListener != null) {
                sOnLogListener.e("TVKSDKMgr", e.toString());
            }
        }
    }

    public static synchronized ITVKProxyFactory getProxyFactory() {
        if (sProxyFactory == null) {
            sProxyFactory = new TVKProxyFactory();
        }
        return sProxyFactory;
    }
}

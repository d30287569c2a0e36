package com.tencent.qqlive.multimedia;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKConfigField;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKSDKMgrWrapper;

import java.lang.reflect.Field;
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

    /** The config source "app" (TVKConfigField privilege bit and level). */
    private static final int APP_CONFIG = 2;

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
     * Sets one player setting (a field of TVKMediaPlayerConfig.PlayerConfig) by its name, as the
     * app's own config: only where the setting lets the app set it (privilege bit 2), and a value
     * set so is not overridden later by stored or server config. Unknown names and values of
     * another type are ignored.
     */
    @SuppressWarnings("unchecked")
    public static void setValueByPlayerConfigKey(String key, Object value) {
        try {
            Field field = TVKMediaPlayerConfig.PlayerConfig.class.getField(key);
            TVKConfigField<Object> config = (TVKConfigField<Object>) field.get(null);
            Object current = config.getValue();
            if (value == null || (current != null && !current.getClass().isInstance(value))) {
                return;
            }
            if ((config.getConfigPrivilege() & APP_CONFIG) != 0 && APP_CONFIG >= config.getConfigLevel()) {
                config.setConfigLevel(APP_CONFIG);
                config.setValue(value);
            }
        } catch (NoSuchFieldException | IllegalAccessException | ClassCastException e) {
            if (sOnLogListener != null) {
                sOnLogListener.w("TVKSDKMgr", "setValueByPlayerConfigKey " + key + ": " + e);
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

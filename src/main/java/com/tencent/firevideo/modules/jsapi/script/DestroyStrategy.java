/*
 * Decides whether the current Android SDK level may load a blank page when a web view is
 * destroyed, using a blacklist of SDK versions read as JSON from RemoteConfig. The list is parsed
 * lazily on the first query. It is parsed again whenever CommonConfigManager reports a load with
 * return code 0, through a listener registered in the static initializer.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.os.Build;

import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DestroyStrategy {

    /**
     * Shared static list with no locking; an empty list means not loaded yet, so an empty or
     * unparseable config is read again on every query.
     */
    private static final List<Integer> blacklistedVersions = new ArrayList<>();
    private static CommonConfigManager.ConfigLoadListener configListener =
            retCode -> {
                if (retCode == 0) {
                    refreshBlacklist(true);
                }
            };

    static {
        CommonConfigManager.getInstance().addListener(configListener);
    }

    public static boolean allowLoadAboutBlank() {
        refreshBlacklist(false);
        boolean ans = !blacklistedVersions.contains(Build.VERSION.SDK_INT);
        LogUtils.logDebug("DestroyStrategy", "allowLoadAboutBlank " + ans);
        return ans;
    }

    /**
     * Expects JSON such as {"sysVersion":[19,21]}, with which SDK 21 makes allowLoadAboutBlank
     * return false. A parse error is printed and keeps any versions added before it failed.
     */
    private static void refreshBlacklist(boolean forceUpdate) {
        if (forceUpdate) {
            blacklistedVersions.clear();
        }
        if (blacklistedVersions.size() > 0) {
            return;
        }
        String blacklist = RemoteConfig.webviewDestroyLoadBlankBlacklist();
        LogUtils.logDebug("DestroyStrategy", "webView destroy 黑名单：" + blacklist);
        try {
            JSONObject configJson = new JSONObject(blacklist);
            JSONArray systemVersions = configJson.getJSONArray("sysVersion");
            int size = systemVersions.length();
            for (int i = 0; i < size; i++) {
                int version = systemVersions.getInt(i);
                blacklistedVersions.add(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

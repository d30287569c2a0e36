/*
 * Decides whether this device may auto-load the PAG plugin by matching a model-plus-SDK string
 * against a blacklist. The first non-null remote blacklist JSON from RemoteConfig is parsed once
 * per process and saved to shared preferences. When nothing has been saved, a hard-coded local set
 * is used instead. isSystemBlacklisted is the public entry point and runs the config load on every
 * call.
 */
package com.tencent.firevideo.modules.pag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PAG 自动加载策略：按机型与系统版本的黑名单判断
 */

public class PAGStrategyManager {

    /**
     * Computed once at class load, with no separator between model and SDK level. For example,
     * model MI 4LTE on SDK 19 gives MI 4LTE19, the form the lists use.
     */
    private static final String systemInfo = buildSystemInfo();
    private static final HashSet<String> localBlacklist;
    private static volatile boolean blacklistLoaded = false;

    static {
        localBlacklist = new HashSet<>();
        localBlacklist.add("LA2-S19");
        localBlacklist.add("vivo Xplay5A22");
        localBlacklist.add("MI 4LTE19");
    }

    public static boolean isSystemBlacklisted() {
        return !isSystemAllowed();
    }

    /**
     * 当前系统不在黑名单中时返回 true
     */
    private static boolean isSystemAllowed() {

        // Runs first, so a remote list seen for the first time is saved before getSavedBlacklist
        // reads it. apply updates the in-memory preferences at once.
        loadConfig();

        LogUtils.logDebug("PAGStrategyManager", "当前系统信息： " + systemInfo);

        // A saved set, even an empty one, fully replaces the local list; only a null result falls
        // back to it.
        Set<String> savedBlacklist = getSavedBlacklist();

        //后台黑名单没有，则直接使用代码里面的。
        if (savedBlacklist == null) {
            LogUtils.logDebug("PAGStrategyManager", "后台无黑名单，使用本地黑屏单");
            for (String localInfo : localBlacklist) {
                if (TextUtils.equals(systemInfo, localInfo)) {
                    LogUtils.logDebug("PAGStrategyManager", "当前系统在本地黑名单中，不允许自动加载PAG插件");
                    return false;
                }
            }
            //黑名单中没有，允许
            return true;
        }


        for (String incompatibleSystemInfo : savedBlacklist) {
            if (TextUtils.equals(systemInfo, incompatibleSystemInfo)) {
                LogUtils.logDebug("PAGStrategyManager", "当前系统在黑名单中，不允许自动加载PAG插件");
                return false;
            }
        }
        LogUtils.logDebug("PAGStrategyManager", "当前系统不在黑名单中，允许自动加载PAG插件");
        return true;
    }

    /**
     * 构建系统信息
     * 使用 Model, Android 的系统版本 作为区分
     */
    private static String buildSystemInfo() {
        return Build.MODEL + String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 加载远端的黑名单列表
     */
    private static void loadRemoteBlacklist(String blackListJson) {
        LogUtils.logDebug("PAGStrategyManager", "后台黑名单列表：" + blackListJson);
        // Empty or null input leaves any saved list as it is.
        if (TextUtils.isEmpty(blackListJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(blackListJson);
            // Expects an object holding a pag_blacklist array of strings. A missing key or
            // malformed JSON throws JSONException and nothing is saved. A non-string element makes
            // the cast throw ClassCastException.
            JSONArray jsonArray = json.getJSONArray("pag_blacklist");
            final int length = jsonArray.length();

            HashSet<String> blacklist = new HashSet<>();
            for (int i = 0; i < length; i++) {
                String model_osVersion = (String) jsonArray.get(i);
                blacklist.add(model_osVersion);
            }
            // The parsed set replaces the saved one as a whole.
            saveBlacklist(blacklist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Set<String> getSavedBlacklist() {
        SharedPreferences sp = ImageCacheManager.getInstance().getContext().getSharedPreferences("pag_blacklist", Context.MODE_PRIVATE);
        // Returns null when nothing was ever saved, which selects the local list.
        return sp.getStringSet("pag_blacklist", null);
    }

    private static void saveBlacklist(Set<String> blacklist) {
        if (blacklist == null) {
            return;
        }
        SharedPreferences sp = ImageCacheManager.getInstance().getContext().getSharedPreferences("pag_blacklist", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putStringSet("pag_blacklist", blacklist);
        edit.apply();
    }

    /**
     * 建造默认本地存在的黑名单列表
     */
    private static JSONObject buildDefaultBlacklistJson() {
        // Used only to log the local list as JSON in debug builds.
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            json.put("pag_blacklist", jsonArray);
            for (String incompatibleSystemInfo : localBlacklist) {
                jsonArray.put(incompatibleSystemInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 读取后台配置的黑名单，只解析一次
     */

    private static void loadConfig() {
        String pagBlacklist = RemoteConfig.pagBlacklist();
        // blacklistLoaded is set before parsing. A parse failure is therefore not retried, and a
        // remote value that changes later is not read again in this process.
        if (pagBlacklist != null && !blacklistLoaded) {
            blacklistLoaded = true;
            loadRemoteBlacklist(pagBlacklist);
        }
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug("PAGStrategyManager", "本地默认黑名单：" + buildDefaultBlacklistJson().toString());
        }
    }
}

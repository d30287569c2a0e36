/*
 * Reads and writes the player's saved configuration strings. Most values go through LocalCache
 * under a fixed key constant, so each setter pairs with the getter that uses the same constant.
 * The general methods take the key from the caller and share that same key space. Player-choice
 * strategies live instead in a SharedPreferences file named after the package, opened through
 * getSharedPreferences so the multi-process flag is added on newer platforms.
 */
package com.tencent.qqlive.multimedia.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.qqlive.multimedia.common.utils.LocalCache;

public class ConfigStorage {

    public static final String PREF_DOWNPROXY_CONFIG = "DOWNPROXY_CONFIG";
    public static final String DOWBLOAD_CONFIG = "DOWBLOAD_CONFIG";
    public static final String AD_CONFIG = "AD_CONFIG";
    public static final String PLAYER_CONFIG = "PLAYER_CONFIGV6.5.000.3762";
    public static final String GETVINFO_SPEEDS = "getvinfo_speeds";

    public static final String PROXY_RETRY_TIMES = "proxy_retry_times";

    public static final String SELF_PLAYER_RETRY_TIMES = "self_player_retry_times";

    /**
     * On API 10 and below the extra flag is 0; above it, it is MODE_MULTI_PROCESS, so MODE_PRIVATE
     * (0) becomes 0 | 4 = 4.
     */
    private static final int MODE_SPEC = Build.VERSION.SDK_INT <= 10 ? 0 : Context.MODE_MULTI_PROCESS;

    /**
     * Every preference file opened through this helper gets MODE_SPEC OR'd into the caller's mode,
     * so callers never pass the multi-process flag themselves.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode | MODE_SPEC);
    }

    // 代理服务器下载配置信息保存接口
    public static String getDownProxyConfig(Context context) {
        LocalCache cache = LocalCache.get(context);
        return cache.getAsString(PREF_DOWNPROXY_CONFIG);
    }

    public static void setDownProxyConfig(Context context, String value) {
        LocalCache cache = LocalCache.get(context);
        cache.put(PREF_DOWNPROXY_CONFIG, value);
    }

    // 下载网络配置保存
    public static String getDownloadConfig(Context context) {
        LocalCache cache = LocalCache.get(context);
        return cache.getAsString(DOWBLOAD_CONFIG);
    }

    public static void setDownloadConfig(Context context, String value) {
        LocalCache cache = LocalCache.get(context);
        cache.put(DOWBLOAD_CONFIG, value);
    }

    /**
     * 获取本地保存的播放器配置
     *
     * @param context
     * @return 播放器配置，读取失败时为null
     */
    public static String getPlayerConfig(Context context) {
        String playerConfig = null;
        // Unlike the other getters, any exception here, including one from LocalCache.get, is
        // swallowed and null is returned.
        try {
            LocalCache cache = LocalCache.get(context);
            playerConfig = cache.getAsString(PLAYER_CONFIG);
        } catch (Exception exception) {
            // 读取失败时返回null
        }
        return playerConfig;
    }

    /**
     * 将播放器配置保存到本地
     *
     * @param context
     * @param value
     */
    public static void setPlayerConfig(Context context, String value) {
        LocalCache cache = LocalCache.get(context);
        cache.put(PLAYER_CONFIG, value);
    }

    /**
     * 获取广告配置信息
     *
     * @param context
     * @return 广告配置信息
     */
    public static String getAdConfig(Context context) {
        LocalCache cache = LocalCache.get(context);
        return cache.getAsString(AD_CONFIG);
    }

    /**
     * 更新广告配置信息
     *
     * @param context
     * @param value
     */
    public static void setAdConfig(Context context, String value) {
        LocalCache cache = LocalCache.get(context);
        cache.put(AD_CONFIG, value);
    }

    /**
     * Uses the caller's name as the LocalCache key in the same store the fixed constants use, so a
     * name equal to one of them (for example AD_CONFIG) reads that entry.
     */
    public static String getGerenalConfig(Context context, String cfgName) {
        LocalCache cache = LocalCache.get(context);
        return cache.getAsString(cfgName);
    }

    public static void setGeneralConfig(Context context,String cfgName, String value) {
        LocalCache cache = LocalCache.get(context);
        cache.put(cfgName, value);
    }

    /**
     * 获取本地保存的playerchoice配置，没有时为"auto"
     *
     * @return
     */
    public static String getPlayerChoiceConfig(Context context, String strategyName) {
        // A null context yields the same "auto" default as a missing key instead of throwing.
        if (null == context) {
            return "auto";
        }

        SharedPreferences playerChoicepref = getSharedPreferences(context, context.getPackageName() + "_PlayerChoice",
                Context.MODE_PRIVATE);

        return playerChoicepref.getString(strategyName, "auto");

    }

    /**
     * 保存playerchoice配置信息
     *
     * @param context
     * @param strategyName
     * @param strategyDetail
     */
    public static void setPlayerChoiceConfig(Context context, String strategyName, String strategyDetail) {
        // The context must be non-null here, since its package name builds the file name; commit
        // writes synchronously and its boolean result is not checked.
        SharedPreferences.Editor edit = getSharedPreferences(context, context.getPackageName() + "_PlayerChoice", Context.MODE_PRIVATE).edit();
        edit.putString(strategyName, strategyDetail);
        edit.commit();
    }

}

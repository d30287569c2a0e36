/*
 * Stores online configuration strings in the LocalCache store, under fixed keys for the player and
 * ad configs or under a key the caller supplies. It also reads player-type choices from a
 * SharedPreferences file named after the package. Only getPlayerConfig catches failures and
 * returns null; the other LocalCache accessors let exceptions reach the caller.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.LocalCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

/**
 * 在线配置存储管理
 */
public class TVKConfigStorage
{
    private static final String TAG = "MediaPlayerMgr[TVKConfigStorage.java]";

    /**
     * The version text is part of the key, so a config saved under a different key string is never
     * read back by these accessors.
     */
    private static final String KEY_PLAYER_CONFIG = "PLAYER_CONFIGV7.1.000.4036";
    // 广告配置
    private static final String KEY_AD_CONFIG = "AD_CONFIG";
    public static final String KEY_SELF_PLAYER_RETRY_TIMES = "self_player_retry_times";

    public static String getPlayerConfig(Context context)
    {
        String string = null;
        try {
            string = LocalCache.get(context).getAsString(KEY_PLAYER_CONFIG);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return string;
    }

    public static void setPlayerConfig(Context context, String config)
    {
        LocalCache.get(context).put(KEY_PLAYER_CONFIG, config);
    }

    public static String getAdConfig(Context context)
    {
        return LocalCache.get(context).getAsString(KEY_AD_CONFIG);
    }

    public static void setAdConfig(Context context, String config)
    {
        LocalCache.get(context).put(KEY_AD_CONFIG, config);
    }
    
    /**
     * Reads any key from the same LocalCache store as the player and ad configs, without catching
     * exceptions.
     */
    public static String getGerenalConfig(Context context, String key)
    {
        return LocalCache.get(context).getAsString(key);
    }

    private static SharedPreferences getSharedPreferences(Context context, String name, int mode)
    {
        // Above SDK 10 this ORs in 4, the value of Context.MODE_MULTI_PROCESS, so the file is
        // re-read across processes. On older releases the mode passes through unchanged.
        mode |= Build.VERSION.SDK_INT <= 10 ? 0 : 4;
        SharedPreferences sharedpreferences = context.getSharedPreferences(name, mode);
        return sharedpreferences;
    }
    
    /**
     * 获取本地存储播放器类型选择对应的键值对
     * 
     * @param context
     *            应用环境上下文
     * @param key
     *            键
     * @return 相应键对应的值
     */
    public static String getPlayerChoiceConfig(Context context, String key) {
        // A null context and a missing key both produce the default "auto".
        if (context == null) {
            return "auto";
        }
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences(context, context.getPackageName() + "_PlayerChoice",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "auto");
    }
}

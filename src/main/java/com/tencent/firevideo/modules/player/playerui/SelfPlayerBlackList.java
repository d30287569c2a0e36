/*
 * Decides whether the current device model and SDK level are on a remotely configured list that
 * forces the system player. The list is parsed from a JSON array in remote config into a static
 * cache. It is loaded lazily on the first query and reparsed whenever the config manager reports a
 * load with code 0. Entries match on exact SDK level and on either the same model or the model
 * "all".
 */
package com.tencent.firevideo.modules.player.playerui;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自研播放器特殊名单，不使用自研播放器，全走系统播放器
 */

class SelfPlayerBlackList {
    private static final List<BlackListItem> blackList = new ArrayList<>();

    /**
     * Registered from the static initializer, so forced reloads only begin once this class has
     * been loaded.
     */
    private static CommonConfigManager.ConfigLoadListener configListener = code -> {
        if (code == 0) {
            reload(true);
        }
    };

    static {
        CommonConfigManager.getInstance().addListener(configListener);
    }

    /**
     * 在黑名单中时，视频走系统播放器
     */
    static boolean isBlackListed() {
        // Only fetches when the cache is empty, so an empty or unusable config is read again on
        // every call.
        reload(false);
        // contains() uses BlackListItem.equals. For example, an entry {"name":"all","version":19}
        // matches any model on SDK 19.
        boolean blackListed = blackList.contains(new BlackListItem(Build.MODEL, Build.VERSION.SDK_INT));
        if (blackListed) {
            LogUtils.logDebug("SelfPlayerBlackListUtil", "当前机器在自研播放器黑名单中，使用系统播放器");
        }
        return blackListed;
    }

    /**
     * With false, a non-empty cache is kept as is; with true, the config is always reparsed.
     */
    private static void reload(boolean reload) {
        if (!reload && blackList.size() > 0) {
            return;
        }

        String blackListJson = RemoteConfig.selfPlayerBlacklist();
        LogUtils.logDebug("SelfPlayerBlackListUtil", "自研播放器黑名单：" + blackListJson);

        // An empty config clears the cache, so removing the list remotely takes effect.
        if (TextUtils.isEmpty(blackListJson)) {
            blackList.clear();
            return;
        }
        // Parsing goes into a local list first, so a failed parse or an empty array leaves the
        // cached list unchanged.
        List<BlackListItem> blackList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(blackListJson);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String model = jsonItem.getString("name");
                int sdkVersion = jsonItem.getInt("version");
                blackList.add(new BlackListItem(model, sdkVersion));
            }
        } catch (Exception e) {
            e.printStackTrace();
            blackList.clear();
        }
        if (blackList.size() == 0) {
            return;
        }
        SelfPlayerBlackList.blackList.clear();
        SelfPlayerBlackList.blackList.addAll(blackList);
    }

    private static class BlackListItem {
        String model;
        int sdkVersion;

        private BlackListItem(String model, int sdkVersion) {
            this.model = model;
            this.sdkVersion = sdkVersion;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof BlackListItem) {
                BlackListItem other = (BlackListItem) obj;
                if (sdkVersion == other.sdkVersion) {
                    return TextUtils.equals(model, other.model) || TextUtils.equals(model, "all") || TextUtils.equals(other.model, "all");
                } else {
                    return false;
                }
            } else {
                // Objects of other types fall back to identity comparison.
                return super.equals(obj);
            }
        }
    }
}

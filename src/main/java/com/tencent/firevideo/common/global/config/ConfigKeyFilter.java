/*
 * Holds fixed sets of config key names built once in a static initializer. isKnownKey accepts a
 * key only if it is non-empty and in the primary set; CommonConfigStore relies on this to decide
 * which items it keeps. Adding a new numeric config therefore means adding its id here.
 */
package com.tencent.firevideo.common.global.config;

import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import java.util.Set;

/**
 * Config Key的过滤器
 */
public class ConfigKeyFilter {

    private static Set<String> primaryKeys;      //一级Key
    private static Set<String> secondaryKeys;   //二级Key
    static {
        primaryKeys = new ArraySet<>();
        primaryKeys.add("new_session");
        primaryKeys.add("clear_recommend");
        primaryKeys.add("recommend_auto_refresh");
        primaryKeys.add("comment_input_limit");
        primaryKeys.add("comment_cache_time");
        primaryKeys.add("color_flag");
        primaryKeys.add("rec_preload_nextpage_off");
        primaryKeys.add("rec_get_next_distance");
        primaryKeys.add("omgid_load_ifempty_off");
        primaryKeys.add("crash_report_probability");
        primaryKeys.add("search_smart_box_on");
        primaryKeys.add("crash_report_probability");

        secondaryKeys = new ArraySet<>();
        secondaryKeys.add("report_reasons");
        secondaryKeys.add("p2p_preload_items");
        secondaryKeys.add("free_traffic_purchase_bg");
        secondaryKeys.add("carrier_operation_url");
        secondaryKeys.add("web_download_whitelist");
        secondaryKeys.add("event_report");
        secondaryKeys.add("pag_blacklist");
    }

    /**
     * key是否是一级key
     */
    public static boolean isKnownKey(String key) {
        return isInSet(key, primaryKeys);
    }

    /**
     * Null or empty keys return false before the set is queried, so callers need no null check.
     */
    private static boolean isInSet(String key, Set<String> set) {
        return !TextUtils.isEmpty(key) && set.contains(key);
    }
}

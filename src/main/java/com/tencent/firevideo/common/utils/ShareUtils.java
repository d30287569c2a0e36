/*
 * Share helpers that turn a comma-separated channel list into icon values, read image URLs from a
 * ShareItem's config map, and build small string maps. Lookups return null or an empty string when
 * the input or field is missing.
 */
package com.tencent.firevideo.common.utils;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {

    /**
     * Accepted channel ids and their icon values; parseChannelIcons drops any id not listed here,
     * such as "4".
     */
    private static final ArrayMap<String, Integer> channelIcons = new ArrayMap<>();

    static {
        channelIcons.put("1", 101);
        channelIcons.put("2", 102);
        channelIcons.put("3", 103);
        channelIcons.put("5", 105);
    }

    /**
     * For example, "1,4,2" gives [101, 102], "1,1" gives [101, 101], and "4" gives null because no
     * listed id matched.
     */
    @Nullable
    public static List<Integer> parseChannelIcons(String channelJson) {
        if (TextUtils.isEmpty(channelJson)) {
            return null;
        }

        String[] channelIds = channelJson.split(",");
        // A string made only of commas, such as ",", splits into an empty array and returns null
        // here.
        if (channelIds.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("length = ").append(channelIds.length).append(",");

        List<Integer> channelIcons = new ArrayList<>(channelIds.length);
        for (String channelId : channelIds) {
            builder.append(" ").append(channelId == null ? "null" : channelId);
            if (TextUtils.isEmpty(channelId)) {
                continue;
            }

            Integer channelIcon = ShareUtils.channelIcons.get(channelId);
            if (channelIcon != null) {
                channelIcons.add(channelIcon);
            }
        }

        // Null rather than an empty list, so callers test for null only. The debug log is written
        // only when at least one icon matched.
        if (channelIcons.size() == 0) {
            return null;
        }

        builder.append("; channelCount = ").append(channelIcons.size()).append(",");
        for (int icon : channelIcons) {
            builder.append(" ").append(icon);
        }
        LogUtils.logDebugFormat("ShareUtil", "updateShareIcons: %s", builder.toString());

        return channelIcons;
    }


    /**
     * The empty default applies only when the item or its config map is missing; otherwise the
     * config map's result is returned unchanged.
     */
    public static String getBannerUrl(ShareItem shareItem) {
        String bannerImg = "";
        if (shareItem != null && shareItem.shareConfigs != null) {
            bannerImg = shareItem.shareConfigs.get("banner_url");
        }
        return bannerImg;
    }

    public static String getSuperscriptUrl(ShareItem shareItem) {
        String superscriptImg = "";
        if (shareItem != null && shareItem.shareConfigs != null) {
            superscriptImg = shareItem.shareConfigs.get("superscript_url");
        }
        return superscriptImg;
    }


    @Nullable
    public static Map<String, String> mapOf(String... keyValues) {
        // Needs a non-empty, even-length array; for example, ("a", "1", "b") returns null.
        if (keyValues == null || keyValues.length < 2 || keyValues.length % 2 != 0) {
            return null;
        }

        int size = keyValues.length / 2;
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < keyValues.length; i += 2) {
            // A repeated key keeps its last value: ("a", "1", "a", "2") maps a to 2.
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }


    /**
     * Returns the page data's own params map, or null when the item or its page data is missing.
     */
    @Nullable
    public static Map<String, String> getPageParams(ShareItem shareItem) {
        if (shareItem != null && shareItem.pageData != null) {
            return shareItem.pageData.pageParams;
        }
        return null;
    }


}

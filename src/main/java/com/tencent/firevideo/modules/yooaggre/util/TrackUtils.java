/*
 * Reads state and values from a track's info. Status checks compare trackStatus or
 * currentTopicStatus with a fixed code, name and id getters turn null into an empty string, and
 * key-value lookups search trackInfo.items by itemId. Every method here treats a null argument as
 * a false, zero or empty result instead of throwing.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;

import java.util.ArrayList;

/**
 * 赛道信息TrackInfo
 */

public class TrackUtils {

    public static boolean isTrackInProgress(TrackInfo trackInfo) {
        return isTrackStatus(trackInfo, 2);
    }

    public static boolean isTrackEnded(TrackInfo trackInfo) {
        return isTrackStatus(trackInfo, 3);
    }

    public static boolean isJoinAllowed(TrackDetailInfo trackDetailInfo) {
        if (trackDetailInfo != null && trackDetailInfo.trackInfo != null) {
            // Joining is allowed only when the Track_Allow_Join item holds exactly the string 1; a
            // missing item gives an empty string, and so the result is false.
            String trackAllowJoin = TrackUtils.getItemValue(trackDetailInfo.trackInfo, "Track_Allow_Join");
            return TextUtils.equals(trackAllowJoin, "1");
        }
        return false;
    }

    public static boolean isTrackStatus(TrackInfo trackInfo, int status) {
        return trackInfo != null && trackInfo.trackStatus == status;
    }

    public static boolean isCurrentTopicEnded(TrackInfo trackInfo) {
        return isCurrentTopicStatus(trackInfo, 3);
    }

    public static boolean isCurrentTopicStatus(TrackInfo trackInfo, int status) {
        return trackInfo != null && trackInfo.currentTopicStatus == status;
    }

    public static String getTrackName(TrackDetailInfo trackDetailInfo) {
        if (trackDetailInfo == null) {
            return "";
        }
        return getTrackName(trackDetailInfo.trackInfo);
    }

    public static String getTrackName(TrackInfo trackInfo) {
        if (trackInfo == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(trackInfo.name);
    }

    public static String getTrackId(TrackInfo trackInfo) {
        if (trackInfo == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(trackInfo.trackId);
    }

    public static int getTrackStatus(TrackDetailInfo detailInfo) {
        if (detailInfo == null || detailInfo.trackInfo == null) {
            // A missing detail or track info reports status 0, which matches neither of the codes
            // 2 and 3 tested by the checks above.
            return 0;
        }
        return detailInfo.trackInfo.trackStatus;
    }


    /**
     * 获取赛道信息中指定itemId的item value
     */
    public static String getItemValue(TrackInfo trackInfo, String itemId) {
        KVItem kvItem = findItem(trackInfo, itemId);
        // A missing item yields an empty string, so callers cannot tell it apart from an item
        // whose value is empty.
        return kvItem != null ? kvItem.itemValue : "";
    }

    public static KVItem findItem(TrackInfo trackInfo, String itemId) {
        if (trackInfo == null || TextUtils.isEmpty(itemId)) {
            return null;
        }
        ArrayList<KVItem> kvItems = trackInfo.items;
        if (MiscUtils.isEmpty(kvItems)) {
            return null;
        }
        // Items are scanned in order and the first one with an equal itemId is returned, so an id
        // that appears twice resolves to its earliest entry.
        for (KVItem item : kvItems) {
            if (TextUtils.equals(item.itemId, itemId)) {
                return item;
            }
        }
        return null;
    }
}

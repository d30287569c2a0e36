/*
 * Static slots holding one pending insert-action payload and the channel keys it targets, handed
 * to that channel's next request. Both take methods read and clear the same insertActionData, so
 * whichever key matches first consumes it and the other then gets an empty string.
 */
package com.tencent.firevideo.modules.home.channel2;

import android.text.TextUtils;

/**
 * 保存最新一次待回传的插入动作数据，以及对应的频道 key
 */
public class ChannelInsertCache {

    private static String insertActionKey;
    private static String videoDetailKey;
    private static String insertActionData;

    public static void setInsertActionKey(String key) {
        insertActionKey = key;
    }

    public static void setVideoDetailKey(String key) {
        videoDetailKey = key;
    }

    public static void setInsertActionData(String data) {
        insertActionData = data;
    }

    /**
     * 只在 insertActionKey 命中对应频道时消费，消费后清空
     */
    static String takeInsertAction(String channelId) {
        String data = "";
        if (TextUtils.equals(insertActionKey, channelId) && !TextUtils.isEmpty(insertActionData)) {
            data = insertActionData;
            insertActionData = "";
            insertActionKey = "";
        }
        return data;
    }

    /**
     * 和上面类似，不过限定只在 videoDetailKey 命中
     */
    public static String takeVideoDetailData(String channelId) {
        String data = "";
        // A match needs a non-empty payload as well as the key; on a match only videoDetailKey is
        // reset, and insertActionKey is left in place.
        if (TextUtils.equals(videoDetailKey, channelId) && !TextUtils.isEmpty(insertActionData)) {
            data = insertActionData;
            insertActionData = "";
            videoDetailKey = "";
        }
        return data;
    }

}

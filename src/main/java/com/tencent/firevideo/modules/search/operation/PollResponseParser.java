/*
 * Static helpers that turn an OperationPollResponse, and a PendantItem's KVItem list, into values
 * the managers use. parseSegments decodes each segment's bytes into a JCE struct chosen by segment
 * id. parsePollTimeout normalises the poll interval. The bubble helpers look up string values by
 * item id and turn second counts into milliseconds, defaulting to 5000 ms. Lookups return ""
 * rather than null when a key is missing.
 */
package com.tencent.firevideo.modules.search.operation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.OperationPollResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.firevideo.protocol.qqfire_jce.PlayTimeTaskItem;
import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PollResponseParser {

    /**
     * segmentData is null for ids other than 1, 2 and 3, since decodeSegment leaves them
     * undecoded.
     */
    public static class PollSegment {
        public int segmentId;
        public Object segmentData;
    }

    @Nullable
    static List<PollSegment> parseSegments(@NonNull final OperationPollResponse pollResponse) {
        Map<Integer, byte[]> segmentData = pollResponse.segments;
        List<PollSegment> pollSegments = null;
        // With no segments the result is null, not an empty list, so listeners get the same null
        // as on logout.
        if (segmentData != null && segmentData.size() > 0) {
            pollSegments = new ArrayList<>();
            for (Map.Entry<Integer, byte[]> entry : segmentData.entrySet()) {
                PollSegment segment = new PollSegment();
                segment.segmentId = entry.getKey();
                Object segmentObject = decodeSegment(segment.segmentId, entry.getValue());
                segment.segmentData = segmentObject;
                pollSegments.add(segment);
            }
        }
        return pollSegments;
    }

    static int parsePollTimeout(@NonNull final OperationPollResponse pollResponse) {
        int pollTimeout = pollResponse.pollTimeOut;
        // -999 passes through as the stop signal; other values up to 0 become 10. Examples: 0 →
        // 10, -5 → 10, 30 → 30.
        if (pollTimeout != -999 && pollTimeout <= 0) {
            return 10;
        }
        return pollTimeout;
    }

    private static Object decodeSegment(int segmentId, byte[] data) {
        Object segment = null;
        // Id 1 decodes to PendantItem, 2 to ProgressTaskItem and 3 to PlayTimeTaskItem.
        switch (segmentId) {
            case 1:
                segment = JceUtils.parseStruct(data, PendantItem.class);
                break;
            case 2:
                segment = JceUtils.parseStruct(data, ProgressTaskItem.class);
                break;
            case 3:
                segment = JceUtils.parseStruct(data, PlayTimeTaskItem.class);
                break;
            default:
                break;
        }
        return segment;
    }

    @NonNull
    static String parseBubblePagUrl(ArrayList<KVItem> info) {
        return findItemValue(info, BUBBLE_PAG_URL);
    }

    static int parseBubbleShowTime(ArrayList<KVItem> info) {
        int bubbleShowTime = DEFAULT_BUBBLE_SHOW_TIME;
        String bubbleShowTimeStr = findItemValue(info, BUBBLE_SHOW_TIME);
        LogUtils.logDebug(TAG, "bubbleShowTime=" + bubbleShowTimeStr);
        try {
            // Examples: "" returns 5000, "3" gives 3000, and "abc" throws NumberFormatException,
            // which returns 5000.
            if (TextUtils.isEmpty(bubbleShowTimeStr)) {
                return bubbleShowTime;
            }
            int showSecond = Integer.parseInt(bubbleShowTimeStr);
            bubbleShowTime = showSecond * 1000;
        } catch (Exception e) {
            return bubbleShowTime;
        }
        return bubbleShowTime;
    }

    static int parseBubbleStartTime(ArrayList<KVItem> info) {
        int bubbleStartTime = DEFAULT_BUBBLE_START_TIME;
        String bubbleStartTimeStr = findItemValue(info, BUBBLE_START_TIME);
        LogUtils.logDebug(TAG, "bubbleStartTime=" + bubbleStartTimeStr);
        try {
            // Same conversion as the show time: "2" gives 2000, while empty or unparsable text
            // keeps 5000.
            if (TextUtils.isEmpty(bubbleStartTimeStr)) {
                return bubbleStartTime;
            }
            int startSecond = Integer.parseInt(bubbleStartTimeStr);
            bubbleStartTime = startSecond * 1000;
        } catch (Exception e) {
            return bubbleStartTime;
        }
        return bubbleStartTime;
    }

    @NonNull
    static String parseBubbleId(ArrayList<KVItem> info) {
        return findItemValue(info, BUBBLE_ID);
    }

    private static String findItemValue(ArrayList<KVItem> info, String itemIdKey) {
        if (!TextUtils.isEmpty(itemIdKey) && info != null) {
            for (KVItem item : info) {
                // Null entries are skipped and the first matching itemId wins; an empty value is
                // returned as "".
                if (item != null && itemIdKey.equals(item.itemId)) {
                    return TextUtils.isEmpty(item.itemValue) ? "" : item.itemValue;
                }
            }
        }
        return "";
    }

    /**
     * Package-visible because BubbleViewOperate also uses it as the preferences key for the last
     * bubble id.
     */
    static final String BUBBLE_ID = "bubble_id";
    private static final String BUBBLE_PAG_URL = "bubble_pag_url";
    private static final String BUBBLE_SHOW_TIME = "bubble_show_time";
    private static final String BUBBLE_START_TIME = "bubble_start_time";
    private static final int DEFAULT_BUBBLE_SHOW_TIME = 5000;
    private static final int DEFAULT_BUBBLE_START_TIME = 5000;

    private static final String TAG = "PollResponseParser";
}

/*
 * Formats and logs chat session data for debugging. toLogString renders one session as a short
 * bracketed id-and-type string, while the two list loggers write a header line and then one line
 * per element using that element's own toString.
 */
package com.tencent.firevideo.modules.chat.util;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;

import java.util.ArrayList;

public class ChatEntityUtils {

    public static String toLogString(FireSessionInfo info) {
        // A null session yields an empty string instead of throwing.
        if (info == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // For sessionId "abc" and sessionType 1 this builds "[sessionId:abc sessionType:1]".
        sb.append("[").append("sessionId").append(":")
                .append(info.sessionId).append(" ").append("sessionType").append(":")
                .append(info.sessionType).append("]");
        return sb.toString();
    }

    public static void logSessionInfoList(ArrayList<FireSessionInfo> sessionInfo) {
        String TAG = "ChatEntityUtils";
        String logMethod = "FireSessionInfoListToLog";
        // The header line is logged even when the list is null or empty.
        LogUtils.logInfoFormat(TAG, logMethod);
        if (!MiscUtils.isEmpty(sessionInfo)) {
            for(FireSessionInfo info : sessionInfo) {
                // Each element goes through its own toString, not through toLogString, so the full
                // object is written.
                LogUtils.logInfoFormat(TAG, info.toString());
            }
        }
    }

    public static void logSessionInfoRecordList(ArrayList<FireSessionInfoRecord> sessionInfoRecords) {
        String TAG = "ChatEntityUtils";
        String logMethod = "FireSessionInfoRecordListToLog";
        LogUtils.logInfoFormat(TAG, logMethod);
        if (!MiscUtils.isEmpty(sessionInfoRecords)) {
            for(FireSessionInfoRecord record : sessionInfoRecords) {
                LogUtils.logInfoFormat(TAG, record.toString());
            }
        }
    }
}

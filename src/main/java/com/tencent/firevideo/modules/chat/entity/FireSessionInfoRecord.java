package com.tencent.firevideo.modules.chat.entity;

import com.tencent.firevideo.modules.chat.util.ChatEntityUtils;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;

import java.io.Serializable;

/**
 * A stored chat session with its unread count and the time it was last read. Records travel
 * between processes in Bundles, so they are Serializable.
 */
public class FireSessionInfoRecord implements Serializable {
    public FireSessionInfo sessionInfo;
    public long unReadMsgNum;
    public long lastTimeSessionStamp;

    @Override
    public String toString() {
        return "FireSessionInfoRecord{" + ChatEntityUtils.toLogString(sessionInfo) + ", unReadMsgNum="
                + unReadMsgNum + ", lastTimeSessionStamp=" + lastTimeSessionStamp + "}";
    }
}

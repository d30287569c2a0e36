/*
 * Carries a decoded push packet whose payload is a ThirdPushResponse. Its news sequence and
 * payload length sit beside the header fields inherited from BasePushMessage. It has only setters,
 * so these values are read back solely through toString.
 */
package com.tencent.firevideo.common.base.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.ThirdPushResponse;

/**
 * 其他APP被推送的消息
 */
public class OtherAppPushedResponse extends BasePushMessage {
    private static final long serialVersionUID = -2175851390006011960L;
    private int messageLength;//负载消息长度
    private long newsSeq;//消息序列号
    private ThirdPushResponse thirdPushResponse;//负载消息

    public void setMessageLength(int messageLength) {
        this.messageLength = messageLength;
    }

    public void setNewsSeq(long newsSeq) {
        this.newsSeq = newsSeq;
    }

    public void setThirdPushResponse(ThirdPushResponse thirdPushResponse) {
        this.thirdPushResponse = thirdPushResponse;
    }

    @Override
    public String toString() {
        // Prints the header, sequence, payload length and payload in wire order, and prints "null"
        // when no payload has been set.
        String ret = "STX:" + stx;
        ret += " length:" + length;
        ret += " wVersion:" + version;
        ret += " wCommand:" + command;
        ret += " dwNewsSeq:" + newsSeq;
        ret += " cMsgLen" + messageLength;
        ret += " Msg:" + (thirdPushResponse == null ? "null" : thirdPushResponse.toString());
        ret += " ETX:" + etx;
        return ret;
    }
}

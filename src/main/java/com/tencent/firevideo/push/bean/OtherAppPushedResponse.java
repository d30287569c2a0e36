/*
 * Holds a third-party push reply: a message length, a news sequence and a ThirdPushResponse,
 * together with the inherited frame fields. Its fields have setters but no getters, so toString is
 * the only way this class reads them back. toString prints all of them as one labelled line.
 */
package com.tencent.firevideo.push.bean;

import com.tencent.firevideo.protocol.qqfire_jce.ThirdPushResponse;

public class OtherAppPushedResponse extends BasePushMessage {
    private static final long serialVersionUID = -2175851390006011960L;

    private int msgLength; // 长度

    private long newsSeq; // 消息序列号

    private ThirdPushResponse message;
    
    public void setMsgLength(int msgLength) {
        this.msgLength = msgLength;
    }

    public void setNewsSeq(long newsSeq) {
        this.newsSeq = newsSeq;
    }

    public void setMessage(ThirdPushResponse message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The " cMsgLen" label has no colon, so its value follows straight on, as in " cMsgLen12".
        // A null message prints as "null".
        sb.append("STX:").append(this.stx).append(" length:").append(this.length)
                .append(" wVersion:").append(this.version).append(" wCommand:")
                .append(this.command).append(" dwNewsSeq:").append(this.newsSeq)
                .append(" cMsgLen").append(this.msgLength).append(" Msg:")
                .append(this.message == null ? "null" : this.message.toString())
                .append(" ETX:").append(this.etx);
        return sb.toString();
    }
}

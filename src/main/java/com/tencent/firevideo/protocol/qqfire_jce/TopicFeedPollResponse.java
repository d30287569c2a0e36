/*
 * Holds the answer to a topic feed poll as a JCE struct: errCode, errMsg, title, hasNewData and
 * pollTime under tags 0 to 4. writeTo and readFrom use the same tags, and only errCode is required
 * on decode. The constructors reset every field to its default before assigning their arguments in
 * tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TopicFeedPollResponse extends JceStruct {
    public int errCode;
    public String errMsg;
    public boolean hasNewData;
    public long pollTime;
    public String title;

    public TopicFeedPollResponse() {
        this.errCode = 0;
        this.errMsg = "";
        this.title = "";
        this.hasNewData = false;
        // pollTime defaults to 2000 rather than 0 in every constructor. readFrom passes the
        // current value as the fallback for tag 4, so a message without tag 4 decoded into a fresh
        // instance keeps 2000.
        this.pollTime = 2000;
    }

    public TopicFeedPollResponse(int errCode) {
        this.errCode = 0;
        this.errMsg = "";
        this.title = "";
        this.hasNewData = false;
        this.pollTime = 2000;
        this.errCode = errCode;
    }

    public TopicFeedPollResponse(int errCode, String errMsg) {
        this.errCode = 0;
        this.errMsg = "";
        this.title = "";
        this.hasNewData = false;
        this.pollTime = 2000;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public TopicFeedPollResponse(int errCode, String errMsg, String title) {
        this.errCode = 0;
        this.errMsg = "";
        this.title = "";
        this.hasNewData = false;
        this.pollTime = 2000;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.title = title;
    }

    public TopicFeedPollResponse(int errCode, String errMsg, String title, boolean hasNewData) {
        this.errCode = 0;
        this.errMsg = "";
        this.title = "";
        this.hasNewData = false;
        this.pollTime = 2000;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.title = title;
        this.hasNewData = hasNewData;
    }

    public TopicFeedPollResponse(int errCode, String errMsg, String title, boolean hasNewData, long pollTime) {
        this.errCode = 0;
        this.errMsg = "";
        this.title = "";
        this.hasNewData = false;
        this.pollTime = 2000;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.title = title;
        this.hasNewData = hasNewData;
        this.pollTime = pollTime;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 2);
        }
        // hasNewData and pollTime are primitives and are written every time, so tags 3 and 4
        // always appear, even when they hold false or 2000.
        jceOutputStream.write(this.hasNewData, 3);
        jceOutputStream.write(this.pollTime, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Worked case: decoding a message that holds only tag 0, with value 3, into a fresh
        // instance gives errCode 3, hasNewData false and pollTime 2000. errMsg and title are read
        // without a fallback and can come back null.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.title = jceInputStream.readString(2, false);
        this.hasNewData = jceInputStream.read(this.hasNewData, 3, false);
        this.pollTime = jceInputStream.read(this.pollTime, 4, false);
    }

    public String toString() {
        return "TopicFeedPollResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",title= " + this.title + ",hasNewData= " + this.hasNewData + ",pollTime= " + this.pollTime + " }";
    }
}

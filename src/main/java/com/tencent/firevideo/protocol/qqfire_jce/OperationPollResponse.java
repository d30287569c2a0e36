/*
 * Holds a poll reply under JCE tags 0 to 4: an error code and message, a poll context, a timeout
 * value, and a map of byte arrays keyed by int. errCode is the only tag readFrom requires. errCode
 * and pollTimeOut are always written, and a null string or null map is skipped.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class OperationPollResponse extends JceStruct {
    /**
     * Decode template for tag 4. Its single entry, key 0 mapped to a one-byte array, tells the
     * decoder to build Integer keys and byte[] values; only the types matter.
     */
    static Map<Integer, byte[]> cache_segments;
    public int errCode = 0;
    public String errMsg = "";
    public String pollContext = "";
    /**
     * Defaults to 0 and is kept when tag 3 is absent, because readFrom passes the current value as
     * the fallback.
     */
    public int pollTimeOut = 0;
    public Map<Integer, byte[]> segments = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.pollContext != null) {
            jceOutputStream.write(this.pollContext, 2);
        }
        jceOutputStream.write(this.pollTimeOut, 3);
        if (this.segments != null) {
            jceOutputStream.write(this.segments, 4);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.pollContext = jceInputStream.readString(2, false);
        this.pollTimeOut = jceInputStream.read(this.pollTimeOut, 3, false);
        this.segments = (Map) jceInputStream.read(cache_segments, 4, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("OperationPollResponse { errCode= ").append(this.errCode).append(",errMsg= ").append(this.errMsg).append(",pollContext= ").append(this.pollContext).append(",pollTimeOut= ");
        return append.append(this.pollTimeOut).append(",segments= ").append(this.segments).append(" }").toString();
    }

    public OperationPollResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public OperationPollResponse(int errCode, String errMsg, String pollContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pollContext = pollContext;
    }

    /**
     * A response built with (0, "", "", 5) writes tags 0 through 3 and omits tag 4, because
     * segments stays null.
     */
    public OperationPollResponse(int errCode, String errMsg, String pollContext, int pollTimeOut) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pollContext = pollContext;
        this.pollTimeOut = pollTimeOut;
    }

    public OperationPollResponse(int errCode, String errMsg, String pollContext, int pollTimeOut, Map<Integer, byte[]> segments) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pollContext = pollContext;
        this.pollTimeOut = pollTimeOut;
        this.segments = segments;
    }

    public OperationPollResponse(int errCode) {
        this.errCode = errCode;
    }

    static {
        cache_segments = new HashMap();
        byte[] segment = new byte[1];
        segment[0] = (byte) 0;
        cache_segments.put(Integer.valueOf(0), segment);
    }

    public OperationPollResponse() {
    }
}

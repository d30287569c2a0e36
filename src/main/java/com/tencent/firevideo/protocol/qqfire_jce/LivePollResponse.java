/*
 * Poll reply with ten fields mapped to sparse JCE tags 0, 1, 2, 4, 8, 10, 11, 12, 13 and 26;
 * writeTo and readFrom must use identical numbers per field. Only errCode is required on read, and
 * every other tag is optional. The ten constructors after the default each add one more field in
 * declaration order, so any leading run of fields can be set in one call. Primitive fields are
 * always written, even at 0, while the String, Map and struct fields are written only when
 * non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class LivePollResponse extends JceStruct {
    /**
     * Template map for tag 2; the single entry added in the static block gives the decoder the key
     * type String and the value type Integer.
     */
    static Map<String, Integer> cache_refreshTimeOut = new HashMap();
    /**
     * Template struct for tag 26, created in the static block below and shared by all instances.
     */
    static YooLiveInfo cache_yooLiveInfo;
    public int errCode = 0;
    public String pollContext = "";
    public Map<String, Integer> refreshTimeOut = null;
    public long onlineNumber = 0;
    public int liveStatus = 0;
    public int pollTimeOut = 0;
    public long serverTime = 0;
    public long liveStartTime = 0;
    public String streamId = "";
    public YooLiveInfo yooLiveInfo = null;

    static {
        // The entry is here so the template is non-empty and its String and Integer types can
        // guide the decoding of tag 2.
        cache_refreshTimeOut.put("", 0);
        cache_yooLiveInfo = new YooLiveInfo();
    }

    public LivePollResponse() {
    }

    /**
     * Fields that are not passed keep their initializers: empty strings for pollContext and
     * streamId, null for refreshTimeOut and yooLiveInfo, and 0 for the numbers.
     */
    public LivePollResponse(int errCode) {
        this.errCode = errCode;
    }

    public LivePollResponse(int errCode, String pollContext) {
        this.errCode = errCode;
        this.pollContext = pollContext;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber, int liveStatus) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
        this.liveStatus = liveStatus;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber, int liveStatus, int pollTimeOut) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
        this.liveStatus = liveStatus;
        this.pollTimeOut = pollTimeOut;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber, int liveStatus, int pollTimeOut, long serverTime) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
        this.liveStatus = liveStatus;
        this.pollTimeOut = pollTimeOut;
        this.serverTime = serverTime;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber, int liveStatus, int pollTimeOut, long serverTime, long liveStartTime) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
        this.liveStatus = liveStatus;
        this.pollTimeOut = pollTimeOut;
        this.serverTime = serverTime;
        this.liveStartTime = liveStartTime;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber, int liveStatus, int pollTimeOut, long serverTime, long liveStartTime, String streamId) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
        this.liveStatus = liveStatus;
        this.pollTimeOut = pollTimeOut;
        this.serverTime = serverTime;
        this.liveStartTime = liveStartTime;
        this.streamId = streamId;
    }

    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, long onlineNumber, int liveStatus, int pollTimeOut, long serverTime, long liveStartTime, String streamId, YooLiveInfo yooLiveInfo) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.onlineNumber = onlineNumber;
        this.liveStatus = liveStatus;
        this.pollTimeOut = pollTimeOut;
        this.serverTime = serverTime;
        this.liveStartTime = liveStartTime;
        this.streamId = streamId;
        this.yooLiveInfo = yooLiveInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        // errCode is a primitive, so it is written with no null check, and readFrom requires tag
        // 0.
        stream.write(this.errCode, 0);
        if (this.pollContext != null) {
            stream.write(this.pollContext, 1);
        }
        if (this.refreshTimeOut != null) {
            stream.write(this.refreshTimeOut, 2);
        }
        // Primitives go out on every call, so a receiver always sees tags 4, 8, 10, 11 and 12,
        // even when they hold 0.
        stream.write(this.onlineNumber, 4);
        stream.write(this.liveStatus, 8);
        stream.write(this.pollTimeOut, 10);
        stream.write(this.serverTime, 11);
        stream.write(this.liveStartTime, 12);
        if (this.streamId != null) {
            stream.write(this.streamId, 13);
        }
        if (this.yooLiveInfo != null) {
            stream.write(this.yooLiveInfo, 26);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        // Each primitive read passes the field's current value as the default. On a new instance
        // that value is 0 from the initializer, so a missing optional tag leaves the field at 0.
        this.errCode = stream.read(this.errCode, 0, true);
        this.pollContext = stream.readString(1, false);
        // The unchecked raw Map cast relies on the template's String-to-Integer types matching
        // what was written at tag 2.
        this.refreshTimeOut = (Map) stream.read(cache_refreshTimeOut, 2, false);
        this.onlineNumber = stream.read(this.onlineNumber, 4, false);
        this.liveStatus = stream.read(this.liveStatus, 8, false);
        this.pollTimeOut = stream.read(this.pollTimeOut, 10, false);
        this.serverTime = stream.read(this.serverTime, 11, false);
        this.liveStartTime = stream.read(this.liveStartTime, 12, false);
        this.streamId = stream.readString(13, false);
        // Tag 26 sits far above the others, and readFrom must keep this exact number to match
        // writeTo.
        this.yooLiveInfo = (YooLiveInfo) stream.read(cache_yooLiveInfo, 26, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        // Fields are concatenated in declaration order, and null references print as "null".
        return "LivePollResponse { errCode= " + this.errCode + ",pollContext= " + this.pollContext + ",refreshTimeOut= " + this.refreshTimeOut + ",onlineNumber= " + this.onlineNumber + ",liveStatus= " + this.liveStatus + ",pollTimeOut= " + this.pollTimeOut + ",serverTime= " + this.serverTime + ",liveStartTime= " + this.liveStartTime + ",streamId= " + this.streamId + ",yooLiveInfo= " + this.yooLiveInfo + " }";
    }
}

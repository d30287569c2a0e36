/*
 * Carries one live-stream reply as a JCE struct: an error code, the stream item, an audience
 * count, a polling key, a status, server and start times, share data and two further nested
 * structs. writeTo emits each field under a fixed numeric tag and skips null references, and
 * readFrom pulls the same tags back, so the two methods must agree on the tag for every field.
 * Static template instances tell the decoder which struct type sits under each object tag, and
 * every instance shares them. The constructors all reset every field to its default before copying
 * in a leading subset of values.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveResponse extends JceStruct {
    /**
     * Built once in the static block and passed to readFrom as templates for the nested structs
     * under tags 2, 11, 32 and 33. They are shared by all instances, so no per-response data
     * belongs in them.
     */
    static LiveVideoItemData cache_liveItemData;
    static ShareItem cache_shareItem;
    static YooLiveInfo cache_yooLiveInfo;
    static LiveProcessInfo cache_liveProcessInfo;

    /**
     * Tag 0, and the only field that readFrom marks as required, so a stream without it fails to
     * decode.
     */
    public int errCode;
    public LiveVideoItemData liveItemData;
    public long onlineNumber;
    /**
     * Defaults to empty, but readFrom sets it to null when tag 4 is absent, which is why writeTo
     * checks it before writing.
     */
    public String pollDataKey;
    public int liveStatus;
    public long serverTime;
    public ShareItem shareItem;
    public long liveStartTime;
    public YooLiveInfo yooLiveInfo;
    public LiveProcessInfo liveProcessInfo;

    static {
        cache_liveItemData = new LiveVideoItemData();
        cache_shareItem = new ShareItem();
        cache_yooLiveInfo = new YooLiveInfo();
        cache_liveProcessInfo = new LiveProcessInfo();
    }

    /**
     * Object fields start as null and pollDataKey as empty, so a default instance serializes only
     * tags 0, 3, 4, 5, 9 and 23.
     */
    public LiveResponse() {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
    }

    /**
     * Each overload first resets all ten fields to the same defaults as the no-argument
     * constructor, then overwrites only the leading fields it takes, in declaration order. For
     * example, LiveResponse(5, item) ends with errCode 5, liveItemData item, pollDataKey empty,
     * every number zero and the other structs null.
     */
    public LiveResponse(int errCode) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus, long serverTime) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
        this.serverTime = serverTime;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus, long serverTime, ShareItem shareItem) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus, long serverTime, ShareItem shareItem, long liveStartTime) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
        this.liveStartTime = liveStartTime;
    }

    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus, long serverTime, ShareItem shareItem, long liveStartTime, YooLiveInfo yooLiveInfo) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
        this.liveStartTime = liveStartTime;
        this.yooLiveInfo = yooLiveInfo;
    }

    /**
     * The full form sets every field; passing null for any struct or for pollDataKey drops that
     * tag from writeTo's output.
     */
    public LiveResponse(int errCode, LiveVideoItemData liveItemData, long onlineNumber, String pollDataKey, int liveStatus, long serverTime, ShareItem shareItem, long liveStartTime, YooLiveInfo yooLiveInfo, LiveProcessInfo liveProcessInfo) {
        this.errCode = 0;
        this.liveItemData = null;
        this.onlineNumber = 0L;
        this.pollDataKey = "";
        this.liveStatus = 0;
        this.serverTime = 0L;
        this.shareItem = null;
        this.liveStartTime = 0L;
        this.yooLiveInfo = null;
        this.liveProcessInfo = null;
        this.errCode = errCode;
        this.liveItemData = liveItemData;
        this.onlineNumber = onlineNumber;
        this.pollDataKey = pollDataKey;
        this.liveStatus = liveStatus;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
        this.liveStartTime = liveStartTime;
        this.yooLiveInfo = yooLiveInfo;
        this.liveProcessInfo = liveProcessInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Writes go out in ascending tag order, matching the order in which readFrom asks for
        // them. Primitive fields are always written, even at zero, while each reference field is
        // written only when non-null.
        jceOutputStream.write(this.errCode, 0);
        if (this.liveItemData != null) {
            jceOutputStream.write(this.liveItemData, 2);
        }
        jceOutputStream.write(this.onlineNumber, 3);
        if (this.pollDataKey != null) {
            jceOutputStream.write(this.pollDataKey, 4);
        }
        jceOutputStream.write(this.liveStatus, 5);
        // Tags jump from 5 to 9, 11, 23, 32 and 33, so any new field needs a tag not used here,
        // with the same number in both writeTo and readFrom.
        jceOutputStream.write(this.serverTime, 9);
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 11);
        }
        jceOutputStream.write(this.liveStartTime, 23);
        if (this.yooLiveInfo != null) {
            jceOutputStream.write(this.yooLiveInfo, 32);
        }
        if (this.liveProcessInfo != null) {
            jceOutputStream.write(this.liveProcessInfo, 33);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each primitive read passes the current field value as the default, so an absent optional
        // tag leaves that field unchanged rather than zeroing it.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // Struct reads use the static templates only to learn the type to decode; an absent
        // optional tag yields null, which replaces whatever the field held.
        this.liveItemData = (LiveVideoItemData) jceInputStream.read(cache_liveItemData, 2, false);
        this.onlineNumber = jceInputStream.read(this.onlineNumber, 3, false);
        this.pollDataKey = jceInputStream.readString(4, false);
        this.liveStatus = jceInputStream.read(this.liveStatus, 5, false);
        this.serverTime = jceInputStream.read(this.serverTime, 9, false);
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 11, false);
        this.liveStartTime = jceInputStream.read(this.liveStartTime, 23, false);
        // Tags 32 and 33 are the last fields decoded; when both are absent, both nested structs
        // end up null even if the object held values before the call.
        this.yooLiveInfo = (YooLiveInfo) jceInputStream.read(cache_yooLiveInfo, 32, false);
        this.liveProcessInfo = (LiveProcessInfo) jceInputStream.read(cache_liveProcessInfo, 33, false);
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field in declaration order; null references print as
        // "null" and nested structs rely on their own toString.
        return "LiveResponse { errCode= " + this.errCode + ",liveItemData= " + this.liveItemData + ",onlineNumber= " + this.onlineNumber + ",pollDataKey= " + this.pollDataKey + ",liveStatus= " + this.liveStatus + ",serverTime= " + this.serverTime + ",shareItem= " + this.shareItem + ",liveStartTime= " + this.liveStartTime + ",yooLiveInfo= " + this.yooLiveInfo + ",liveProcessInfo= " + this.liveProcessInfo + " }";
    }
}

/*
 * Carries a batch reply with an error code at tag 0, an error message at tag 1 and a map from
 * string key to MusicInfo at tag 2. It pairs with GetMusicInfoBatchRequest. Only errCode is
 * required on read. writeTo omits a null message or map, so an error reply may carry just the code
 * and message.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetMusicInfoBatchResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";
    public Map<String, MusicInfo> musicInfo = null;
    /**
     * Prototype map with a single empty-string key mapped to an empty MusicInfo, built in the
     * static block. It tells the stream's read that tag 2 holds string keys and MusicInfo values.
     */
    static Map<String, MusicInfo> cache_musicInfo;

    public GetMusicInfoBatchResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // Unlike GetMusicInfoResponse, the message here is guarded against null and read as
        // optional.
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.musicInfo != null) {
            jceOutputStream.write(this.musicInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        // The map is read as optional, so a failed lookup can leave musicInfo null. Callers should
        // check for that before using it.
        this.musicInfo = (Map) jceInputStream.read(cache_musicInfo, 2, false);
    }

    @Override
    public String toString() {
        return "GetMusicInfoBatchResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",musicInfo= " + this.musicInfo + " }";
    }

    static {
        cache_musicInfo = new HashMap();
        cache_musicInfo.put("", new MusicInfo());
    }

    public GetMusicInfoBatchResponse(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Shorter constructors leave musicInfo null, which writeTo then omits from tag 2.
     */
    public GetMusicInfoBatchResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetMusicInfoBatchResponse(int errCode, String errMsg, Map<String, MusicInfo> musicInfo) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.musicInfo = musicInfo;
    }
}

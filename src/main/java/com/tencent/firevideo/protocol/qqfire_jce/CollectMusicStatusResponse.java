/*
 * Returns whether each requested music id is collected, together with an error code and a message.
 * All three values are written unconditionally and read as required under tags 0, 1 and 2, so a
 * decodable response always carries all of them.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CollectMusicStatusResponse extends JceStruct {

    /**
     * The single entry, with an empty key and a false value, is the sample from which the reader
     * learns that tag 2 maps strings to booleans.
     */
    static Map<String, Boolean> cache_collectStatusMap = new HashMap<>();

    static {
        cache_collectStatusMap.put("", false);
    }

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 错误描述
     */
    public String errMsg = "";

    /**
     * 音乐ID对应的收藏状态
     */
    public Map<String, Boolean> collectStatusMap = null;

    public CollectMusicStatusResponse() {
    }

    public CollectMusicStatusResponse(int errCode) {
        this.errCode = errCode;
    }

    public CollectMusicStatusResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public CollectMusicStatusResponse(int errCode, String errMsg, Map<String, Boolean> collectStatusMap) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.collectStatusMap = collectStatusMap;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        // The map is written with no null guard, unlike the optional fields in the other structs,
        // because tag 2 is required when it is read back.
        _os.write(this.collectStatusMap, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.collectStatusMap = (Map<String, Boolean>) _is.read(cache_collectStatusMap, 2, true);
    }

    public String toString() {
        return "CollectMusicStatusResponse { errCode= " + this.errCode + ",errMsg= " +
                this.errMsg + ",collectStatusMap= " + this.collectStatusMap + " }";
    }

}

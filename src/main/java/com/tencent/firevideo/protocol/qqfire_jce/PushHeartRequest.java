/*
 * Heartbeat report the client sends as a string-to-string map at tag 0, written without a null
 * check and required on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳上报包
 */
public final class PushHeartRequest extends JceStruct {

    static Map<String, String> cache_heartInfo;

    static { 
        cache_heartInfo = new HashMap<String, String>();
        // The single empty-string entry gives the reader the key and value types for the map at
        // tag 0.
        cache_heartInfo.put("", "");
    }

    // 客户端上报的心跳信息
    public Map<String, String> heartInfo = null;

    public PushHeartRequest() {
    }

    public PushHeartRequest(Map<String, String> heartInfo) {
        this.heartInfo = heartInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // heartInfo must be non-null before this call, since the required tag is written without a
        // null check.
        _os.write(heartInfo, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.heartInfo = (Map<String, String>) _is.read(cache_heartInfo, 0, true);
    }
}

/*
 * Encodes and decodes a response header with request ID, command ID, error code and user ID at
 * tags 0–3, plus two optional string maps at tags 4 and 5. The first four fields are written
 * unconditionally and read as required, so a header missing any of them fails to decode. The maps
 * are written only when non-null. Tag numbers in writeTo and readFrom must match each other and
 * the peer's schema.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回头
 */
public final class ResponseHead extends JceStruct {

    /** 请求流水号 */
    public int requestId = 0;

    /** 命令字 */
    public int cmdId = 0;

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 用户ID
     */
    public String sUserid = "";

    /** A/B测试返回信息 */
    public Map<String, Map<String, String>> abTestInfos = null;

    /**
     * 上报信息
     */
    public Map<String, String> reportInfos = null;

    public ResponseHead() {
    }

    public ResponseHead(final int requestId, final int cmdId, final int errCode, final String sUserid,
            final Map<String, Map<String, String>> abTestInfos, final Map<String, String> reportInfos) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.errCode = errCode;
        this.sUserid = sUserid;
        this.abTestInfos = abTestInfos;
        this.reportInfos = reportInfos;
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.write(this.requestId, 0);
        os.write(this.cmdId, 1);
        os.write(this.errCode, 2);
        os.write(this.sUserid, 3);
        if (this.abTestInfos != null) {
            os.write(this.abTestInfos, 4);
        }
        if (this.reportInfos != null) {
            os.write(this.reportInfos, 5);
        }
    }

    @Override
    public void readFrom(final JceInputStream is) {
        this.requestId = is.read(this.requestId, 0, true);
        this.cmdId = is.read(this.cmdId, 1, true);
        this.errCode = is.read(this.errCode, 2, true);
        this.sUserid = is.readString(3, true);
        // Tags 4 and 5 are optional, and their map types come from the cache prototypes below,
        // which the stream reads against.
        this.abTestInfos = (Map<String, Map<String, String>>) is.read(cache_abTestInfos, 4, false);
        this.reportInfos = (Map<String, String>) is.read(cache_reportInfos, 5, false);
    }

    static Map<String, Map<String, String>> cache_abTestInfos;
    static Map<String, String> cache_reportInfos;

    static {
        // Each prototype map holds one empty-string entry so the decoder can see its key and value
        // types, including the nested inner map for abTestInfos.
        cache_abTestInfos = new HashMap<String, Map<String, String>>();
        Map<String, String> abTestInfo = new HashMap<String, String>();
        abTestInfo.put("", "");
        cache_abTestInfos.put("", abTestInfo);

        cache_reportInfos = new HashMap<String, String>();
        cache_reportInfos.put("", "");
    }
}

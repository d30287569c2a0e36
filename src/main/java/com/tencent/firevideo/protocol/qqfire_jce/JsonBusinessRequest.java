/*
 * Wraps a request JSON payload as a single string in one JCE struct, stored under tag 0, which
 * readFrom requires.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class JsonBusinessRequest extends JceStruct {
    /**
     * json对象
     */
    public String requestJson = "";

    public JsonBusinessRequest() {
    }

    public JsonBusinessRequest(String requestJson) {
        this.requestJson = requestJson;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(requestJson, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Unlike the optional strings elsewhere, tag 0 is required here, so even an empty request
        // must carry the field; writeTo always writes it.
        requestJson = jceInputStream.readString(0, true);
    }

    @Override
    public String toString() {
        return "JsonBusinessRequest { requestJson= " + requestJson + " }";
    }
}

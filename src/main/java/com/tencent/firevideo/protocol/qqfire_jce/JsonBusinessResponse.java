/*
 * Response holding an error code and a JSON payload string: errCode sits at required tag 0 and
 * responseJson at optional tag 1. writeTo omits the payload when it is null, and readFrom restores
 * it as null when the tag is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class JsonBusinessResponse extends JceStruct {
    /**
     * business 返回错误码
     */
    public int errCode = 0;
    /**
     * json对象
     */
    public String responseJson = "";

    public JsonBusinessResponse() {
    }

    public JsonBusinessResponse(int errCode) {
        this.errCode = errCode;
    }


    public JsonBusinessResponse(int errCode, String responseJson) {
        this.errCode = errCode;
        this.responseJson = responseJson;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(errCode, 0);
        // Skipping null keeps tag 1 off the wire, which decodes without error because readFrom
        // marks the tag optional.
        if (responseJson != null) {
            jceOutputStream.write(responseJson, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        errCode = jceInputStream.read(errCode, 0, true);
        responseJson = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        return "JsonBusinessResponse { errCode= " + errCode + ",responseJson= " + responseJson + " }";
    }
}

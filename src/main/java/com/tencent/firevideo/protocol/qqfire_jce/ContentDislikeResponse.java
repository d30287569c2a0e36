/*
 * Wraps a single required error code, written and read as JCE tag 0. readFrom passes the current
 * errCode as the fallback value, but the required flag means the tag is expected in every decoded
 * reply.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ContentDislikeResponse extends JceStruct {
    public int errCode = 0;

    public ContentDislikeResponse() {
    }

    public ContentDislikeResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
    }

    @Override
    public String toString() {
        return "ContentDislikeResponse { errCode= " + this.errCode + " }";
    }
}

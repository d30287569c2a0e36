/*
 * Carries a single string key as a JCE struct. writeTo emits dataKey under tag 0 only when it is
 * non-null, and readFrom reads tag 0 back as optional, so both sides must keep using tag 0 for
 * this key.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooNavOperateRequest extends JceStruct {
    public String dataKey = "";

    public YooNavOperateRequest() {
    }

    public YooNavOperateRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.dataKey) {
            _os.write(this.dataKey, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("YooNavOperateRequest { dataKey= ");
        ret.append(this.dataKey);
        ret.append(" }");
        return ret.toString();
    }
}

/*
 * Asks for an operated navigation page identified by a type string and a data key. Both strings
 * are optional on the wire: a null value is skipped when writing, and tags 0 and 1 are read as
 * optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NavOperatePageRequest extends JceStruct {
    public String type = "";
    public String dataKey = "";

    public NavOperatePageRequest() {
    }

    public NavOperatePageRequest(String type) {
        this.type = type;
    }

    public NavOperatePageRequest(String type, String dataKey) {
        this.type = type;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The fields default to empty strings, not null, so a fresh request still writes both
        // tags.
        if (null != type) {
            _os.write(type, 0);
        }
        if (null != dataKey) {
            _os.write(dataKey, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        type = _is.readString(0, false);
        dataKey = _is.readString(1, false);
    }

    @Override
    public String toString() {
        return "NavOperatePageRequest { type= " + this.type + ",dataKey= " + this.dataKey + " }";
    }
}

package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Debug text the backend attaches to a template item. Wire layout: info at tag 0, optional.
 */
public final class DebugInfo extends JceStruct {
    public String info = "";

    public DebugInfo() {
    }

    public DebugInfo(String info) {
        this.info = info;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != info) {
            _os.write(info, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.info = _is.readString(0, false);
    }

    public String toString() {
        return "DebugInfo { info= " + info + " }";
    }
}

/*
 * Wraps a single debug text string under JCE tag 0, with write, read and log-dump methods.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 应用层透传debug参数
 */
public final class TVKPlayDebugNode extends JceStruct {
    /**
     * 参数值
     */
    public String debugtxt = "";

    public TVKPlayDebugNode() {
    }
    public TVKPlayDebugNode(String debugtxt) {
        this.debugtxt = debugtxt;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.debugtxt, 0);
    }


    /**
     * Tag 0 is read with the required flag true, matching writeTo, which always emits it as the
     * struct's only field.
     */
    public void readFrom(JceInputStream _is) {
        this.debugtxt = _is.readString(0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TVKPlayDebugNode { ");
        sb.append("debugtxt= ");
        sb.append(this.debugtxt);
        sb.append(" }");
        return sb.toString();
    }

}

/*
 * Pairs an int debug mode with a string value for pass-through debugging and maps the pair to JCE
 * tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 应用层透传debug参数
 */
public final class TVKPlayDebugInfo extends JceStruct {
    /**
     * debug方式
     */
    public int debugMod = 0;

    /**
     * debug参数值
     */
    public String debugVal = "";

    public TVKPlayDebugInfo() {
    }
    public TVKPlayDebugInfo(int debugMod) {
        this.debugMod = debugMod;
    }
    public TVKPlayDebugInfo(int debugMod, String debugVal) {
        this.debugMod = debugMod;
        this.debugVal = debugVal;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.debugMod, 0);
        // The null check drops tag 1 entirely when debugVal is null; readFrom reads tag 1 as
        // optional, so such a stream still parses.
        if (null != this.debugVal) {
            _os.write(this.debugVal, 1);
        }
    }


    public void readFrom(JceInputStream _is) {
        // Only debugMod under tag 0 is required; its current value acts as type hint and fallback.
        this.debugMod = _is.read(this.debugMod, 0, true);
        this.debugVal = _is.readString(1, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TVKPlayDebugInfo { ");
        sb.append("debugMod= ");
        sb.append(this.debugMod);
        sb.append(",");
        sb.append("debugVal= ");
        sb.append(this.debugVal);
        sb.append(" }");
        return sb.toString();
    }

}

/*
 * Request holding two ints and a long under JCE tags 0 to 2. writeTo always writes all three.
 * readFrom requires iMarketid and iPlatform but treats nUnixtime as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StGuidGetRequest extends JceStruct {

    public int iMarketid = 0;
    public int iPlatform = 0;
    public long nUnixtime = 0;

    public StGuidGetRequest() {

    }

    public StGuidGetRequest(int iMarketid) {
        this.iMarketid = iMarketid;
    }

    public StGuidGetRequest(int iMarketid, int iPlatform) {
        this.iMarketid = iMarketid;
        this.iPlatform = iPlatform;
    }

    public StGuidGetRequest(int iMarketid, int iPlatform, long nUnixtime) {
        this.iMarketid = iMarketid;
        this.iPlatform = iPlatform;
        this.nUnixtime = nUnixtime;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iMarketid, 0);
        _os.write(this.iPlatform, 1);
        _os.write(this.nUnixtime, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.iMarketid = _is.read(this.iMarketid, 0, true);
        this.iPlatform = _is.read(this.iPlatform, 1, true);
        // Because required is false and the current value is the fallback, a stream with only tags
        // 0 and 1 leaves nUnixtime at 0 on a fresh object instead of failing.
        this.nUnixtime = _is.read(this.nUnixtime, 2, false);
    }

    public String toString() {
        return "StGuidGetRequest { iMarketid= " + this.iMarketid + ",iPlatform= " + this.iPlatform + ",nUnixtime= " + this.nUnixtime + " }";
    }

}

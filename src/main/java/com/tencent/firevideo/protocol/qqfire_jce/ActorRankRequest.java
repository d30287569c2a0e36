/*
 * Encodes a request made of a PickScence struct under tag 0 and a page-context string under tag 1,
 * using the JCE tagged format.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActorRankRequest extends JceStruct {
    static PickScence cache_pickScence = new PickScence();
    /**
     * Empty by default, so it is written as tag 1 unless it is explicitly set to null.
     */
    public String pageContext = "";
    public PickScence pickScence = null;

    public ActorRankRequest() {
    }

    public ActorRankRequest(PickScence pickScence) {
        this.pickScence = pickScence;
    }

    public ActorRankRequest(PickScence pickScence, String pageContext) {
        this.pickScence = pickScence;
        this.pageContext = pageContext;
    }

    /**
     * Tag 0 is written without a null check and readFrom requires it, so pickScence needs to be
     * set before writing. pageContext is left out only when it is null.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.pickScence, 0);
        String context = this.pageContext;
        if (context != null) {
            jceOutputStream.write(context, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.pickScence = (PickScence) jceInputStream.read(cache_pickScence, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        return "ActorRankRequest { pickScence= " + this.pickScence + ",pageContext= " + this.pageContext + " }";
    }
}

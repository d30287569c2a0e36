/*
 * Wraps a single AttentRcmdCard as the only field of a JCE struct, written and read under tag 0.
 * readFrom marks the tag as required. The static cache_rcmdCard is built once at class load and
 * tells the decoder which struct type to build.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAActorRcmdTelevisionCard extends JceStruct
{
    static AttentRcmdCard cache_rcmdCard;
    public AttentRcmdCard rcmdCard;
    
    public ONAActorRcmdTelevisionCard()
    {
        this.rcmdCard = null;
    }
    
    public ONAActorRcmdTelevisionCard(AttentRcmdCard rcmdCard)
    {
        this.rcmdCard = null;
        this.rcmdCard = rcmdCard;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.rcmdCard, 0);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.rcmdCard = (AttentRcmdCard) jceinputstream.read(cache_rcmdCard, 0, true);
    }
    
    @Override
    public String toString()
    {
        return "ONAActorRcmdTelevisionCard { rcmdCard= " + rcmdCard + " }";
    }


    static {
        cache_rcmdCard = new AttentRcmdCard();
    }
    
}

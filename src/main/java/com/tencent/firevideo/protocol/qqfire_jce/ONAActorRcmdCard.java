/*
 * Holds one recommended-actor card plus an image URL, and converts them to and from the JCE tagged
 * binary format. The card goes under tag 0 and the URL under tag 1. readFrom treats the card as
 * required and the URL as optional. The static cache_rcmdActorCard is created once when the class
 * loads and is shared by all instances as the template the decoder uses for the card.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAActorRcmdCard extends JceStruct
{
    static RcmdActorCard cache_rcmdActorCard;
    public RcmdActorCard rcmdActorCard;
    public String imageUrl;
    
    public ONAActorRcmdCard()
    {
        this.rcmdActorCard = null;
        this.imageUrl = "";
    }
    
    public ONAActorRcmdCard(RcmdActorCard rcmdActorCard)
    {
        this.rcmdActorCard = null;
        this.imageUrl = "";
        this.rcmdActorCard = rcmdActorCard;
    }
    
    public ONAActorRcmdCard(RcmdActorCard rcmdActorCard, String imageUrl)
    {
        this.rcmdActorCard = null;
        this.imageUrl = "";
        this.rcmdActorCard = rcmdActorCard;
        this.imageUrl = imageUrl;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // This write has no null check, unlike imageUrl, which matches the required flag that
        // readFrom uses for tag 0.
        jceoutputstream.write(this.rcmdActorCard, 0);
        
        if (this.imageUrl != null)
        {
            jceoutputstream.write(this.imageUrl, 1);
        }
        
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.rcmdActorCard = (RcmdActorCard) jceinputstream.read(cache_rcmdActorCard, 0, true);
        this.imageUrl = jceinputstream.readString(1, false);
    }
    
    @Override
    public String toString()
    {
        return "ONAActorRcmdCard { rcmdActorCard= " + rcmdActorCard + ",imageUrl= " + imageUrl + " }";
    }


    static {
        cache_rcmdActorCard = new RcmdActorCard();
    }
    
}

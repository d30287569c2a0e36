/*
 * Carries a list of recommended-actor cards and a group title, encoded as JCE tags 0 and 1.
 * writeTo always writes the list but writes the title only when it is non-null. readFrom requires
 * the list and treats the title as optional. A static one-element list, built when the class
 * loads, is the decoding template shared by every instance.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAActorRcmdCardList extends JceStruct
{
    static ArrayList<RcmdActorCard> cache_cardList;
    public ArrayList<RcmdActorCard> cardList;
    public String groupTitle;
    
    public ONAActorRcmdCardList()
    {
        this.cardList = null;
        this.groupTitle = "";
    }
    
    public ONAActorRcmdCardList(ArrayList<RcmdActorCard> cardList)
    {
        this.cardList = null;
        this.groupTitle = "";
        this.cardList = cardList;
    }
    
    public ONAActorRcmdCardList(ArrayList<RcmdActorCard> cardList, String groupTitle)
    {
        this.cardList = null;
        this.groupTitle = "";
        this.cardList = cardList;
        this.groupTitle = groupTitle;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.cardList, 0);
        
        if (this.groupTitle != null)
        {
            jceoutputstream.write(this.groupTitle, 1);
        }
        
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.cardList = (ArrayList<RcmdActorCard>) jceinputstream.read(cache_cardList, 0, true);
        this.groupTitle = jceinputstream.readString(1, false);
    }
    
    @Override
    public String toString()
    {
        return "ONAActorRcmdCardList { cardList= " + cardList + ",groupTitle= " + groupTitle + " }";
    }


    static {
        // The template list holds a single RcmdActorCard so that the decoder can learn the element
        // type from it. An empty list would carry no element type.
        cache_cardList = new ArrayList();
        RcmdActorCard card = new RcmdActorCard();
        
        cache_cardList.add(card);
    }
    
}

/*
 * Carries a list of AttentRcmdCard entries and a group title as JCE tags 0 and 1. The list is
 * always written and is required on decode. The title is written only when non-null and is read as
 * optional. A static one-element list, built once at class load, is the decoding template for
 * every instance.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAAttentRcmdCardList extends JceStruct
{
    static ArrayList<AttentRcmdCard> cache_cardList;
    public ArrayList<AttentRcmdCard> cardList;
    public String groupTitle;
    
    public ONAAttentRcmdCardList()
    {
        this.cardList = null;
        this.groupTitle = "";
    }
    
    public ONAAttentRcmdCardList(ArrayList<AttentRcmdCard> cardList)
    {
        this.cardList = null;
        this.groupTitle = "";
        this.cardList = cardList;
    }
    
    public ONAAttentRcmdCardList(ArrayList<AttentRcmdCard> cardList, String groupTitle)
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
        this.cardList = (ArrayList<AttentRcmdCard>) jceinputstream.read(cache_cardList, 0, true);
        this.groupTitle = jceinputstream.readString(1, false);
    }
    
    @Override
    public String toString()
    {
        return "ONAAttentRcmdCardList { cardList= " + cardList + ",groupTitle= " + groupTitle + " }";
    }


    static {
        // A single AttentRcmdCard is added so that the decoder can tell the element type. An empty
        // template list would not carry it.
        cache_cardList = new ArrayList();
        AttentRcmdCard card = new AttentRcmdCard();
        
        cache_cardList.add(card);
    }
    
}

/*
 * Carries a list of ActorInfo as required JCE tag 0 and writes it without a null check. readFrom
 * decodes the list using a static one-element list, built at class load, as its template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONADetailActorList extends JceStruct
{
    static ArrayList<ActorInfo> cache_actorList;
    public ArrayList<ActorInfo> actorList;
    
    public ONADetailActorList()
    {
        this.actorList = null;
    }
    
    public ONADetailActorList(ArrayList<ActorInfo> actorList)
    {
        this.actorList = null;
        this.actorList = actorList;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.actorList, 0);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.actorList = (ArrayList<ActorInfo>) jceinputstream.read(cache_actorList, 0, true);
    }
    
    @Override
    public String toString()
    {
        return "ONADetailActorList { actorList= " + actorList + " }";
    }


    static {
        // The single ActorInfo lets the decoder know the element type of the list.
        cache_actorList = new ArrayList();
        ActorInfo info = new ActorInfo();
        
        cache_actorList.add(info);
    }
    
}

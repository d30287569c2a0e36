/*
 * Pairs a title line with a list of actor infos for JCE encoding under tags 0 and 1. Both fields
 * are optional in each direction: writeTo leaves out a null field, and readFrom passes false for
 * required, so a missing tag does not make decoding fail. The static templates, one TitleLine and
 * a one-element ActorInfo list, are created once at class load and shared by all instances.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAActorSideslipList extends JceStruct
{
    static TitleLine cache_title;
    static ArrayList<ActorInfo> cache_actorInfoList;
    public TitleLine title;
    public ArrayList<ActorInfo> actorInfoList;
    
    public ONAActorSideslipList()
    {
        this.title = null;
        this.actorInfoList = null;
    }
    
    public ONAActorSideslipList(TitleLine title)
    {
        this.title = null;
        this.actorInfoList = null;
        this.title = title;
    }
    
    public ONAActorSideslipList(TitleLine title, ArrayList<ActorInfo> actorInfoList)
    {
        this.title = null;
        this.actorInfoList = null;
        this.title = title;
        this.actorInfoList = actorInfoList;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (this.title != null)
        {
            jceoutputstream.write(this.title, 0);
        }
        
        if (this.actorInfoList != null)
        {
            jceoutputstream.write(this.actorInfoList, 1);
        }
        
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.title = (TitleLine) jceinputstream.read(cache_title, 0, false);
        this.actorInfoList = (ArrayList<ActorInfo>) jceinputstream.read(cache_actorInfoList, 1, false);
    }
    
    @Override
    public String toString()
    {
        return "ONAActorSideslipList { title= " + title + ",actorInfoList= " + actorInfoList + " }";
    }


    static {
        cache_title = new TitleLine();
        
        // The list needs one element so that the template tells the decoder what type each entry
        // has.
        cache_actorInfoList = new ArrayList();
        ActorInfo info = new ActorInfo();
        
        cache_actorInfoList.add(info);
    }
    
}

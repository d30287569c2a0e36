/*
 * Describes one page of episode boards: a data key, an all-data flag, optional title info, a list
 * of TelevisionBoard entries, a style number, and context strings and flags for the next and
 * previous pages. writeTo and readFrom map these fields to JCE tags 0, 1 and 3 through 9, and only
 * dataKey is required on decode. The constructors form a chain of growing argument lists. Each one
 * first applies the same defaults and then overwrites the leading fields it receives, so any
 * trailing fields keep their defaults. Static templates built at class load drive the decoding of
 * the title info and the list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONADetailEpisodesBoard extends JceStruct
{
    static int cache_styleType;
    static ONASeriesIntroInfo cache_titleInfo;
    static ArrayList<TelevisionBoard> cache_tvList;
    /**
     * This is required tag 0, the one field whose absence makes readFrom fail.
     */
    public String dataKey;
    /**
     * Defaults to true. It uses tag 1, is always written, and is optional on decode.
     */
    public boolean isAllData;
    public ONASeriesIntroInfo titleInfo;
    /**
     * Uses tag 4. It is written only when non-null and is decoded with cache_tvList as the element
     * template.
     */
    public ArrayList<TelevisionBoard> tvList;
    /**
     * An int at tag 5 that defaults to 0 and is written even when it is 0.
     */
    public int styleType;
    /**
     * This class only stores the value and copies it to tag 6, and it is written only when
     * non-null.
     */
    public String nextPageContext;
    /**
     * Defaults to true, so an object decoded without tag 7 reports a next page unless the field
     * was set to false beforehand.
     */
    public boolean hasNextPage;
    public String previousPageContext;
    public boolean hasPreviousPage;
    
    /**
     * Every field gets its default here, and each longer constructor repeats this same block
     * before applying its arguments.
     */
    public ONADetailEpisodesBoard()
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
    }
    
    public ONADetailEpisodesBoard(String dataKey)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo, ArrayList<TelevisionBoard> tvList)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
        this.tvList = tvList;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo, ArrayList<TelevisionBoard> tvList, int styleType)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
        this.tvList = tvList;
        this.styleType = styleType;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo, ArrayList<TelevisionBoard> tvList, int styleType, String nextPageContext)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
        this.tvList = tvList;
        this.styleType = styleType;
        this.nextPageContext = nextPageContext;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo, ArrayList<TelevisionBoard> tvList, int styleType, String nextPageContext, boolean hasNextPage)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
        this.tvList = tvList;
        this.styleType = styleType;
        this.nextPageContext = nextPageContext;
        this.hasNextPage = hasNextPage;
    }
    
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo, ArrayList<TelevisionBoard> tvList, int styleType, String nextPageContext, boolean hasNextPage, String previousPageContext)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
        this.tvList = tvList;
        this.styleType = styleType;
        this.nextPageContext = nextPageContext;
        this.hasNextPage = hasNextPage;
        this.previousPageContext = previousPageContext;
    }
    
    /**
     * The full form sets all nine fields. It is the only constructor that can start an object with
     * hasPreviousPage false, because every shorter one leaves it true.
     */
    public ONADetailEpisodesBoard(String dataKey, boolean isAllData, ONASeriesIntroInfo titleInfo, ArrayList<TelevisionBoard> tvList, int styleType, String nextPageContext, boolean hasNextPage, String previousPageContext, boolean hasPreviousPage)
    {
        this.dataKey = "";
        this.isAllData = true;
        this.titleInfo = null;
        this.tvList = null;
        this.styleType = 0;
        this.nextPageContext = "";
        this.hasNextPage = true;
        this.previousPageContext = "";
        this.hasPreviousPage = true;
        this.dataKey = dataKey;
        this.isAllData = isAllData;
        this.titleInfo = titleInfo;
        this.tvList = tvList;
        this.styleType = styleType;
        this.nextPageContext = nextPageContext;
        this.hasNextPage = hasNextPage;
        this.previousPageContext = previousPageContext;
        this.hasPreviousPage = hasPreviousPage;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // dataKey is written without a null guard, matching the required read of tag 0.
        jceoutputstream.write(this.dataKey, 0);
        jceoutputstream.write(this.isAllData, 1);
        
        // Tag 2 is neither written nor read, so tags 3 to 9 must keep their numbers; shifting the
        // later fields down would change the encoding.
        if (this.titleInfo != null)
        {
            jceoutputstream.write(this.titleInfo, 3);
        }
        
        if (this.tvList != null)
        {
            jceoutputstream.write(this.tvList, 4);
        }
        
        // The primitive fields at tags 1, 5, 7 and 9 need no null check and are always written.
        jceoutputstream.write(this.styleType, 5);
        
        // A null context string is left out, so a reader sees that tag as absent.
        if (this.nextPageContext != null)
        {
            jceoutputstream.write(this.nextPageContext, 6);
        }
        
        jceoutputstream.write(this.hasNextPage, 7);
        
        if (this.previousPageContext != null)
        {
            jceoutputstream.write(this.previousPageContext, 8);
        }
        
        jceoutputstream.write(this.hasPreviousPage, 9);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        // Reads must use the same tag numbers as writeTo, and this is the only required one.
        this.dataKey = jceinputstream.readString(0, true);
        // Passing the current field value selects the boolean overload and also supplies the
        // result when tag 1 is missing, so a default-constructed object keeps true.
        this.isAllData = jceinputstream.read(this.isAllData, 1, false);
        // The optional struct and list reads use the static templates to learn which types to
        // build.
        this.titleInfo = (ONASeriesIntroInfo) jceinputstream.read(cache_titleInfo, 3, false);
        this.tvList = (ArrayList<TelevisionBoard>) jceinputstream.read(cache_tvList, 4, false);
        this.styleType = jceinputstream.read(this.styleType, 5, false);
        this.nextPageContext = jceinputstream.readString(6, false);
        // For example, decoding bytes that hold only tags 0 and 1 into a new object leaves
        // hasNextPage and hasPreviousPage true and styleType 0, as the constructor set them.
        this.hasNextPage = jceinputstream.read(this.hasNextPage, 7, false);
        this.previousPageContext = jceinputstream.readString(8, false);
        this.hasPreviousPage = jceinputstream.read(this.hasPreviousPage, 9, false);
    }
    
    @Override
    public String toString()
    {
        return "ONADetailEpisodesBoard { dataKey= " + dataKey + ",isAllData= " + isAllData + ",titleInfo= " + titleInfo + ",tvList= " + tvList + ",styleType= " + styleType + ",nextPageContext= " + nextPageContext + ",hasNextPage= " + hasNextPage + ",previousPageContext= " + previousPageContext + ",hasPreviousPage= " + hasPreviousPage + " }";
    }


    static {
        // Built once at class load and shared by every instance.
        cache_titleInfo = new ONASeriesIntroInfo();
        
        // The list gets exactly one TelevisionBoard so that the decoder can tell the element type
        // of tag 4.
        cache_tvList = new ArrayList();
        TelevisionBoard board = new TelevisionBoard();
        
        cache_tvList.add(board);
    }
    
}

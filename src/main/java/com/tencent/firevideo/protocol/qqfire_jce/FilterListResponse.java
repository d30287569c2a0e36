/*
 * Holds a filter-list reply as a JCE struct: an error code at tag 0, an error message at tag 1 and
 * a list of FilterCategory entries at tag 2. writeTo skips a null message or list. readFrom
 * requires only the error code, so a reply carrying just a code decodes with errMsg and kindList
 * left null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FilterListResponse extends JceStruct
{
    public int errCode = 0;           // 错误码
    public String errMsg = "";           // 错误描述
    public ArrayList<FilterCategory> kindList = null;           // 滤镜分类
    public FilterListResponse()
    {
    }

    public FilterListResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public FilterListResponse(int errCode, String errMsg)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public FilterListResponse(int errCode, String errMsg, ArrayList<FilterCategory> kindList)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.kindList = kindList;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(errCode, 0);
        if (errMsg != null)
        {
            jceoutputstream.write(errMsg, 1);
        }
        if (kindList != null)
        {
            jceoutputstream.write(kindList, 2);
        }
    }

    /**
     * One-element list whose FilterCategory tells the list read at tag 2 which element type to
     * decode; it is static and shared by all instances.
     */
    static ArrayList<FilterCategory> cache_kindList;
    static {
        cache_kindList = new ArrayList<>();
        FilterCategory filterCategory = new FilterCategory();
        cache_kindList.add(filterCategory);
    }
    public void readFrom(JceInputStream jceinputstream)
    {
        errCode = jceinputstream.read(errCode, 0, true);
        errMsg = jceinputstream.readString(1, false);
        // The raw ArrayList cast leaves element typing unchecked at compile time; the element type
        // comes only from the template list.
        kindList = (ArrayList)jceinputstream.read(cache_kindList, 2, false);
    }

    public String toString()
    {
        return "FilterListResponse { errCode= " + Integer.toString(errCode) + "," +
               "errMsg= " + errMsg + "," +
               "kindList= " + kindList + " }";
    }
}

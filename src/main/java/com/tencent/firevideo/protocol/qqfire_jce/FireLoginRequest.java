/*
 * Models a login request as a JCE struct: a list of CurLoginToken at tag 0, the integer from at
 * tag 1, an STDevInfo at tag 2 and dwAppType at tag 3. Every tag is optional on read, so decoding
 * an empty stream leaves the list and device info null, while from and dwAppType keep their prior
 * values. The nested types are decoded through static templates shared by all instances.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FireLoginRequest extends JceStruct
{
    public ArrayList<CurLoginToken> curLoginTokenList = null;
    public int from = 0;
    public STDevInfo stDevInfo = null;
    public long dwAppType = 0L;


    public FireLoginRequest()
    {
    }

    public FireLoginRequest(ArrayList<CurLoginToken> curLoginTokenList)
    {
        this.curLoginTokenList = curLoginTokenList;
    }

    public FireLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from)
    {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
    }

    public FireLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from, STDevInfo stDevInfo)
    {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.stDevInfo = stDevInfo;
    }

    public FireLoginRequest(ArrayList<CurLoginToken> curLoginTokenList, int from, STDevInfo stDevInfo, long dwAppType)
    {
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.stDevInfo = stDevInfo;
        this.dwAppType = dwAppType;
    }

    /**
     * The token list and device info are skipped when null. from and dwAppType are primitives, so
     * they are always written, even when they are 0.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (curLoginTokenList != null)
        {
            jceoutputstream.write(curLoginTokenList, 0);
        }
        jceoutputstream.write(from, 1);
        if (stDevInfo != null)
        {
            jceoutputstream.write(stDevInfo, 2);
        }
        jceoutputstream.write(dwAppType, 3);
    }

    /**
     * Holds one CurLoginToken so the list read at tag 0 can learn its element type.
     */
    static ArrayList<CurLoginToken> cache_curLoginTokenList = new ArrayList<>();
    static {
        cache_curLoginTokenList.add(new CurLoginToken());
    }

    static STDevInfo cache_stDevInfo = new STDevInfo();

    /**
     * Each read passes the current field or template as the fallback for a missing tag. For
     * example, a stream holding only tag 3 sets dwAppType, leaves from as it was and sets both
     * object fields to null.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        curLoginTokenList = (ArrayList) jceinputstream.read(cache_curLoginTokenList, 0, false);
        from = jceinputstream.read(from, 1, false);
        stDevInfo = (STDevInfo)jceinputstream.read(cache_stDevInfo, 2, false);
        dwAppType = jceinputstream.read(dwAppType, 3, false);
    }

    public String toString()
    {
        return "FireLoginRequest { curLoginTokenList= " + curLoginTokenList + "," +
               "from= " + Integer.toString(from) + "," +
               "stDevInfo= " + stDevInfo + "," +
               "dwAppType= " + Long.toString(dwAppType) + " }";
    }
}

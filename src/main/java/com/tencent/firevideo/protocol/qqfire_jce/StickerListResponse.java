/*
 * Carries the sticker catalogue reply as a JCE struct: an error code and message plus a list of
 * StickerCategory entries, each of which nests its StickerInfo items. All three tags, 0 to 2, are
 * written unconditionally and required on read, so writeTo and readFrom must keep the same
 * numbering. The static cache list supplies the element template for decoding tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class StickerListResponse extends JceStruct
{
    public int errCode = 0;
    public String errMsg = "";

    /**
     * Null until set or decoded; writeTo has no null check for it, unlike the optional fields in
     * StickerCategory.
     */
    public ArrayList<StickerCategory> kindList = null;

    public StickerListResponse()
    {
    }

    public StickerListResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public StickerListResponse(int errCode, String errMsg)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public StickerListResponse(int errCode, String errMsg, ArrayList<StickerCategory> kindList)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.kindList = kindList;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(errCode, 0);
        _os.write(errMsg, 1);
        _os.write(kindList, 2);
    }

    static ArrayList<StickerCategory> cache_kindList = new ArrayList<StickerCategory>();
    static
    {
        StickerCategory var_kindList = new StickerCategory();
        cache_kindList.add(var_kindList);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.errCode = _is.read(errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.kindList = (ArrayList<StickerCategory>) _is.read(cache_kindList, 2, true);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StickerListResponse { ");
        sb.append("errCode= ").append(errCode);
        sb.append(",errMsg= ").append(errMsg);
        sb.append(",kindList= ").append(kindList);
        sb.append(" }");
        return sb.toString();
    }
}

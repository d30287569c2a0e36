/*
 * Carries a single integer, materialType, as JCE tag 0 of a filter-list request. writeTo and
 * readFrom use the same tag, and readFrom marks it required, so a stream without tag 0 does not
 * decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FilterListRequest extends JceStruct
{
    public int materialType = 0;
    public FilterListRequest()
    {
    }

    public FilterListRequest(int materialType)
    {
        this.materialType = materialType;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(materialType, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        materialType = jceinputstream.read(materialType, 0, true);
    }

    public String toString()
    {
        return "FilterListRequest { materialType= " + Integer.toString(materialType) + " }";
    }
}

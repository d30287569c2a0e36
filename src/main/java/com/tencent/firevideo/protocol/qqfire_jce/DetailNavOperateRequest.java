/*
 * Sends one dataKey string as a JCE struct; it is written at tag 0 and read back from tag 0 as a
 * required field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DetailNavOperateRequest extends JceStruct
{
    public String dataKey = "";

    public DetailNavOperateRequest()
    {

    }

    public DetailNavOperateRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Written with no null check, matching the required read. Tag 0 must stay the same here
        // and in readFrom.
        jceoutputstream.write(dataKey, 0);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        dataKey = jceinputstream.readString(0, true);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DetailNavOperateRequest").append(" { ");
        // A default object prints as "DetailNavOperateRequest { dataKey=  }".
        display.append("dataKey").append("= ").append(this.dataKey);
        display.append(" }");

        return display.toString();
    }
}

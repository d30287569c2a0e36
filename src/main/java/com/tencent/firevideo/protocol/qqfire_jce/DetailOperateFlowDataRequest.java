/*
 * Asks for detail data as a JCE struct. dataKey at tag 0 is required, while pageContext and
 * reportContext at tags 1 and 2 are optional and are written only when non-null. The constructors
 * fill fields left to right, so new DetailOperateFlowDataRequest(key, ctx) leaves reportContext as
 * "".
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DetailOperateFlowDataRequest extends JceStruct
{
    public String dataKey = "";
    public String pageContext = "";
    public String reportContext = "";

    public DetailOperateFlowDataRequest()
    {

    }

    public DetailOperateFlowDataRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public DetailOperateFlowDataRequest(String dataKey, String pageContext)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public DetailOperateFlowDataRequest(String dataKey, String pageContext, String reportContext)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.reportContext = reportContext;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // dataKey is written unconditionally because readFrom reads tag 0 as required.
        jceoutputstream.write(dataKey, 0);
        if(null != pageContext)
        {
            jceoutputstream.write(pageContext, 1);
        }
        if(null != reportContext)
        {
            jceoutputstream.write(reportContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        dataKey = jceinputstream.readString(0, true);
        // Both context strings are read as optional, so a sender that skipped them still decodes.
        // Their tags must match writeTo.
        pageContext = jceinputstream.readString(1, false);
        reportContext = jceinputstream.readString(2, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DetailOperateFlowDataRequest").append(" { ");
        // Prints the three fields in tag order, separated by commas with no following space.
        display.append("dataKey").append("= ").append(this.dataKey).append(',');
        display.append("pageContext").append("= ").append(this.pageContext).append(',');
        display.append("reportContext").append("= ").append(this.reportContext);
        display.append(" }");

        return display.toString();
    }
}

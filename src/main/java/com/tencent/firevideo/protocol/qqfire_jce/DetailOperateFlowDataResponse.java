/*
 * Returns detail data as a JCE struct: an error code, two lists of TempletLine rows, a page
 * context, a more-pages flag and a report context at tags 0 to 5. Only errCode is required.
 * writeTo skips null lists and strings, and readFrom reads every other tag as optional. Two static
 * one-element lists serve readFrom as element-type templates for tags 1 and 2. The constructors
 * set a leading run of fields, so the two-argument form leaves uiData null and hasNextPage true.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DetailOperateFlowDataResponse extends JceStruct
{
    /**
     * Each template holds one default TempletLine so the stream knows the element class. There is
     * one separate list per tag; both are shared across instances and never sent.
     */
    static ArrayList<TempletLine> cache_configData;
    static ArrayList<TempletLine> cache_uiData;

    static
    {
        cache_configData = new ArrayList<>();
        TempletLine line = new TempletLine();
        cache_configData.add(line);

        cache_uiData = new ArrayList<>();
        TempletLine line2 = new TempletLine();
        cache_uiData.add(line2);
    }

    public int errCode = 0;
    public ArrayList<TempletLine> configData = null;
    public ArrayList<TempletLine> uiData = null;
    public String pageContext = "";
    /**
     * Starts as true, unlike the zero-like defaults of the other fields, so a fresh object keeps
     * true if tag 4 is absent on read.
     */
    public boolean hasNextPage = true;
    public String reportContext = "";

    public DetailOperateFlowDataResponse()
    {

    }

    public DetailOperateFlowDataResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public DetailOperateFlowDataResponse(int errCode, ArrayList<TempletLine> configData)
    {
        this.errCode = errCode;
        this.configData = configData;
    }

    public DetailOperateFlowDataResponse(int errCode, ArrayList<TempletLine> configData, ArrayList<TempletLine> uiData)
    {
        this.errCode = errCode;
        this.configData = configData;
        this.uiData = uiData;
    }

    public DetailOperateFlowDataResponse(int errCode, ArrayList<TempletLine> configData, ArrayList<TempletLine> uiData, String pageContext)
    {
        this.errCode = errCode;
        this.configData = configData;
        this.uiData = uiData;
        this.pageContext = pageContext;
    }

    public DetailOperateFlowDataResponse(int errCode, ArrayList<TempletLine> configData, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage)
    {
        this.errCode = errCode;
        this.configData = configData;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public DetailOperateFlowDataResponse(int errCode, ArrayList<TempletLine> configData, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage, String reportContext)
    {
        this.errCode = errCode;
        this.configData = configData;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.reportContext = reportContext;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(errCode, 0);
        if(null != configData)
        {
            jceoutputstream.write(configData, 1);
        }
        if(null != uiData)
        {
            jceoutputstream.write(uiData, 2);
        }
        if(null != pageContext)
        {
            jceoutputstream.write(pageContext, 3);
        }
        // hasNextPage is a primitive and is always written, so output from writeTo carries tag 4
        // even when the flag holds the default true.
        jceoutputstream.write(hasNextPage, 4);
        if(null != reportContext)
        {
            jceoutputstream.write(reportContext, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        errCode = jceinputstream.read(errCode, 0, true);
        // The decoded lists replace configData and uiData; the cache lists are passed in only as
        // templates.
        configData = (ArrayList<TempletLine>) jceinputstream.read(cache_configData, 1, false);
        uiData = (ArrayList<TempletLine>) jceinputstream.read(cache_uiData, 2, false);
        pageContext = jceinputstream.readString(3, false);
        // The current hasNextPage is the fallback. A new object reading a stream without tag 4
        // ends with true, while one already set to false keeps false.
        hasNextPage = jceinputstream.read(hasNextPage, 4, false);
        reportContext = jceinputstream.readString(5, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DetailOperateFlowDataResponse").append(" { ");
        display.append("errCode").append("= ").append(this.errCode).append(',');
        display.append("configData").append("= ").append(this.configData).append(',');
        display.append("uiData").append("= ").append(this.uiData).append(',');
        display.append("pageContext").append("= ").append(this.pageContext).append(',');
        display.append("hasNextPage").append("= ").append(this.hasNextPage).append(',');
        display.append("reportContext").append("= ").append(this.reportContext);
        display.append(" }");

        return display.toString();
    }
}

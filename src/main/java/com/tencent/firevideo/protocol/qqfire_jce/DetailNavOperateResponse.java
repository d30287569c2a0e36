/*
 * Returns an error code and a list of YooTabModuleInfo modules as a JCE struct, with both at
 * required tags 0 and 1. A static one-element list tells readFrom which element type to decode,
 * and the decoded list then replaces moduleList.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DetailNavOperateResponse extends JceStruct
{
    /**
     * Template only: its single default YooTabModuleInfo gives the stream the element class for
     * tag 1. It is static, shared by every instance, and never written.
     */
    static ArrayList<YooTabModuleInfo> cache_moduleList;
    static
    {
        cache_moduleList = new ArrayList<>();
        YooTabModuleInfo yootabmoduleinfo = new YooTabModuleInfo();
        cache_moduleList.add(yootabmoduleinfo);
    }
    public int errCode = 0;
    public ArrayList<YooTabModuleInfo> moduleList = null;

    public DetailNavOperateResponse()
    {

    }

    public DetailNavOperateResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public DetailNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList)
    {
        this.errCode = errCode;
        this.moduleList = moduleList;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(errCode, 0);
        // moduleList is written without a null check, in line with the required read of tag 1 in
        // readFrom.
        jceoutputstream.write(moduleList, 1);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        errCode = jceinputstream.read(errCode, 0, true);
        moduleList = (ArrayList<YooTabModuleInfo>) jceinputstream.read(cache_moduleList, 1, true);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DetailNavOperateResponse").append(" { ");
        display.append("errCode").append("= ").append(this.errCode).append(',');
        display.append("moduleList").append("= ").append(this.moduleList);
        display.append(" }");

        return display.toString();
    }
}

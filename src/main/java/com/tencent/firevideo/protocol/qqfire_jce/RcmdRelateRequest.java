/*
 * Request identified only by a dataKey string, which is always written as tag 0 and read back as
 * required. The class has no other state, and toString prints that one field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RcmdRelateRequest extends JceStruct
{
    public String dataKey = "";

    public RcmdRelateRequest()
    {
    }

    public RcmdRelateRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.dataKey, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        this.dataKey = _is.readString(0, true);
    }

    public String toString()
    {
        return "RcmdRelateRequest { dataKey= " + this.dataKey + " }";
    }
}

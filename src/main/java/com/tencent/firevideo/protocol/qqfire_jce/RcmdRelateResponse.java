/*
 * Response holding an error code and an optional list of TempletLine rows. errCode is tag 0,
 * always written and required on read. data is tag 1, written only when non-null and read as
 * optional, and it is decoded through the single-element cache_data template built in the static
 * block.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RcmdRelateResponse extends JceStruct
{
    static ArrayList<TempletLine> cache_data;
    public int errCode = 0;
    public ArrayList<TempletLine> data = null;

    public RcmdRelateResponse()
    {
    }

    public RcmdRelateResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public RcmdRelateResponse(int errCode, ArrayList<TempletLine> data)
    {
        this.errCode = errCode;
        this.data = data;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.errCode, 0);
        // A null list simply omits tag 1.
        if (this.data != null) {
            _os.write(this.data, 1);
        }
    }

    static
    {
        cache_data = new ArrayList();
        TempletLine line = new TempletLine();
        cache_data.add(line);
    }

    public void readFrom(JceInputStream _is)
    {
        this.errCode = _is.read(this.errCode, 0, true);
        // Returns the decoded tag 1 list, cast to ArrayList.
        this.data = ((ArrayList)_is.read(cache_data, 1, false));
    }

    public String toString()
    {
        return "RcmdRelateResponse { errCode= " + this.errCode + "," + "data= " + this.data + " }";
    }
}

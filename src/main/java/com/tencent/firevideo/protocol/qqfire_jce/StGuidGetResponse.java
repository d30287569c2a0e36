/*
 * Carries the reply to a GUID fetch as a JCE struct: an error code and message, the GUID string
 * and a Unix time value. writeTo emits the four fields under tags 0 to 3, and readFrom reads the
 * same tags back. All four are marked required, so a stream lacking any of them fails to decode.
 * toString renders every field for logging.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StGuidGetResponse extends JceStruct
{
    public int errCode = 0;
    public String strErrMsg = "";

    public String strGuid = "";

    public long nUnixtime = 0;

    public StGuidGetResponse()
    {
    }

    public StGuidGetResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public StGuidGetResponse(int errCode, String strErrMsg)
    {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    public StGuidGetResponse(int errCode, String strErrMsg, String strGuid)
    {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.strGuid = strGuid;
    }

    public StGuidGetResponse(int errCode, String strErrMsg, String strGuid, long nUnixtime)
    {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.strGuid = strGuid;
        this.nUnixtime = nUnixtime;
    }

    /**
     * Tag numbers here must stay in step with readFrom; changing one side alone makes a peer read
     * the wrong field.
     */
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(errCode, 0);
        _os.write(strErrMsg, 1);
        _os.write(strGuid, 2);
        _os.write(nUnixtime, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // With the required flag set, a missing tag aborts the decode instead of falling back to
        // the value passed in.
        this.errCode = _is.read(errCode, 0, true);
        this.strErrMsg = _is.readString(1, true);
        this.strGuid = _is.readString(2, true);
        this.nUnixtime = _is.read(nUnixtime, 3, true);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StGuidGetResponse { ");
        sb.append("errCode= ").append(errCode);
        sb.append(",strErrMsg= ").append(strErrMsg);
        sb.append(",strGuid= ").append(strGuid);
        sb.append(",nUnixtime= ").append(nUnixtime);
        sb.append(" }");
        return sb.toString();
    }
}

/*
 * Carries the reply to a deep-link request as a JCE struct. It has an error code at required tag 0
 * and two optional strings at tags 1 and 2. readFrom mirrors writeTo tag for tag, and toString
 * lists all three fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeepLinkResponse extends JceStruct
{
    public int errCode = 0;
    public String errMsg = "";
    public String clipboardContext = "";

    public DeepLinkResponse()
    {

    }

    public DeepLinkResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public DeepLinkResponse(int errCode, String errMsg)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public DeepLinkResponse(int errCode, String errMsg, String clipboardContext)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.clipboardContext = clipboardContext;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(errCode, 0);
        // errMsg and clipboardContext are skipped when null, so the receiver's optional reads find
        // those tags absent.
        if(null != errMsg)
        {
            jceoutputstream.write(errMsg, 1);
        }
        if(null != clipboardContext)
        {
            jceoutputstream.write(clipboardContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        errCode = jceinputstream.read(errCode, 0, true);
        errMsg = jceinputstream.readString(1, false);
        clipboardContext = jceinputstream.readString(2, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DeepLinkResponse").append(" { ");
        // A default object prints as "DeepLinkResponse { errCode= 0,errMsg= ,clipboardContext=
        // }". There is no space after each comma, and there are two spaces before the closing
        // brace because the last value is empty.
        display.append("errCode").append("= ").append(this.errCode).append(',');
        display.append("errMsg").append("= ").append(this.errMsg).append(',');
        display.append("clipboardContext").append("= ").append(this.clipboardContext);
        display.append(" }");

        return display.toString();
    }
}

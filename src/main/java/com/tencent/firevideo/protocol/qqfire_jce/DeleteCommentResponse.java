/*
 * Wraps a single error code as a JCE struct, written at tag 0 and read back from tag 0 as a
 * required int.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteCommentResponse extends JceStruct
{
    public int errCode = 0;

    public DeleteCommentResponse()
    {

    }

    public DeleteCommentResponse(int errCode)
    {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(errCode, 0);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        // The current errCode is handed in as the typed default, and the true flag marks tag 0 as
        // required.
        errCode = jceinputstream.read(errCode, 0, true);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DeleteCommentResponse").append(" { ");
        // This prints, for example, "DeleteCommentResponse { errCode= 0 }".
        display.append("errCode").append("= ").append(this.errCode);
        display.append(" }");

        return display.toString();
    }
}

/*
 * Carries a delete-comment request as a JCE struct. feedId at tag 0 is written unconditionally and
 * read as required, while dataKey at tag 1 is optional on both sides.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteCommentRequest extends JceStruct
{
    public String feedId = "";
    public String dataKey = "";

    public DeleteCommentRequest()
    {

    }

    public DeleteCommentRequest(String feedId)
    {
        this.feedId = feedId;
    }

    public DeleteCommentRequest(String feedId, String dataKey)
    {
        this.feedId = feedId;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // feedId is written unconditionally to match the required read of tag 0, whereas dataKey
        // is written only when non-null.
        jceoutputstream.write(feedId, 0);
        if(null != dataKey)
        {
            jceoutputstream.write(dataKey, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        feedId = jceinputstream.readString(0, true);
        dataKey = jceinputstream.readString(1, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DeleteCommentRequest").append(" { ");
        // A default object prints as "DeleteCommentRequest { feedId= ,dataKey=  }".
        display.append("feedId").append("= ").append(this.feedId).append(',');
        display.append("dataKey").append("= ").append(this.dataKey);
        display.append(" }");

        return display.toString();
    }
}

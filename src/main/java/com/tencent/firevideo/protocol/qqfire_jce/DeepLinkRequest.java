/*
 * Holds a deep-link request as a JCE struct. launchType at tag 0 is always written and is read as
 * required. clipboard and scheme at tags 1 and 2 are optional on both sides, and writeTo and
 * readFrom must agree on all three tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeepLinkRequest extends JceStruct
{
    public int launchType = 0;
    public String clipboard = "";
    public String scheme = "";

    public DeepLinkRequest()
    {

    }

    public DeepLinkRequest(int launchType)
    {
        this.launchType = launchType;
    }

    public DeepLinkRequest(int launchType, String clipboard)
    {
        this.launchType = launchType;
        this.clipboard = clipboard;
    }

    public DeepLinkRequest(int launchType, String clipboard, String scheme)
    {
        this.launchType = launchType;
        this.clipboard = clipboard;
        this.scheme = scheme;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // launchType is a primitive with no null case, so it is written unconditionally to satisfy
        // the required read.
        jceoutputstream.write(launchType, 0);
        if(null != clipboard)
        {
            jceoutputstream.write(clipboard, 1);
        }
        if(null != scheme)
        {
            jceoutputstream.write(scheme, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        // Passing launchType itself gives the read its int type and default value, and the true
        // flag marks tag 0 as required.
        launchType = jceinputstream.read(launchType, 0, true);
        clipboard = jceinputstream.readString(1, false);
        scheme = jceinputstream.readString(2, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DeepLinkRequest").append(" { ");
        display.append("launchType").append("= ").append(this.launchType).append(',');
        display.append("clipboard").append("= ").append(this.clipboard).append(',');
        display.append("scheme").append("= ").append(this.scheme);
        display.append(" }");

        return display.toString();
    }
}

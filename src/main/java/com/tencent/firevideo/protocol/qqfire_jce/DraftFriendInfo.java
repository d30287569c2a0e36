/*
 * Holds three strings, id, name and face, as a JCE struct at tags 0 to 2. writeTo leaves out null
 * fields and readFrom reads each tag as optional, so any subset of the three may be present in a
 * stream.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DraftFriendInfo extends JceStruct
{
    public String id = "";
    public String name = "";
    public String face = "";

    public DraftFriendInfo()
    {

    }

    public DraftFriendInfo(String id)
    {
        this.id = id;
    }

    public DraftFriendInfo(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public DraftFriendInfo(String id, String name, String face)
    {
        this.id = id;
        this.name = name;
        this.face = face;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Each field is written only when non-null. Tags 0, 1 and 2 must stay matched with
        // readFrom.
        if(null != id)
        {
            jceoutputstream.write(id, 0);
        }
        if(null != name)
        {
            jceoutputstream.write(name, 1);
        }
        if(null != face)
        {
            jceoutputstream.write(face, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        id = jceinputstream.readString(0, false);
        name = jceinputstream.readString(1, false);
        face = jceinputstream.readString(2, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DraftFriendInfo").append(" { ");
        // A default object prints as "DraftFriendInfo { id= ,name= ,face=  }".
        display.append("id").append("= ").append(this.id).append(',');
        display.append("name").append("= ").append(this.name).append(',');
        display.append("face").append("= ").append(this.face);
        display.append(" }");

        return display.toString();
    }
}

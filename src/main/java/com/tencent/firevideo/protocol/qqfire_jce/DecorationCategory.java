/*
 * Holds one decoration category as a JCE struct. writeTo encodes the fields under numeric tags 0
 * to 4, and readFrom decodes them from the same tags, so the two methods must keep the same tag
 * for each field. Each constructor fills a leading run of fields and leaves the rest at their
 * defaults. toString renders every field for logging.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DecorationCategory extends JceStruct
{
    /**
     * Shared by all instances and never sent itself. readFrom hands it to the stream as the type
     * template for the nested Action at tag 4.
     */
    static Action cache_action = new Action();
    public String categoryId = "";
    public String name = "";
    public int version = 0;
    public long timestamp = 0L;
    public Action action = null;

    public DecorationCategory()
    {

    }

    public DecorationCategory(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public DecorationCategory(String categoryId, String name)
    {
        this.categoryId = categoryId;
        this.name = name;
    }

    public DecorationCategory(String categoryId, String name, int version)
    {
        this.categoryId = categoryId;
        this.name = name;
        this.version = version;
    }

    public DecorationCategory(String categoryId, String name, int version, long timestamp)
    {
        this.categoryId = categoryId;
        this.name = name;
        this.version = version;
        this.timestamp = timestamp;
    }

    public DecorationCategory(String categoryId, String name, int version, long timestamp, Action action)
    {
        this.categoryId = categoryId;
        this.name = name;
        this.version = version;
        this.timestamp = timestamp;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // categoryId is written without a null check to match readFrom, which reads tag 0 as
        // required. name and action are skipped when null, so those tags are simply absent from
        // the stream.
        jceoutputstream.write(categoryId, 0);
        if(null != name)
        {
            jceoutputstream.write(name, 1);
        }
        jceoutputstream.write(version, 2);
        jceoutputstream.write(timestamp, 3);
        if(null != action)
        {
            jceoutputstream.write(action, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        categoryId = jceinputstream.readString(0, true);
        name = jceinputstream.readString(1, false);
        // For these primitives the current field value is passed in as the fallback, so a stream
        // without tag 2 or 3 leaves version and timestamp as they were.
        version = jceinputstream.read(version, 2, false);
        timestamp = jceinputstream.read(timestamp, 3, false);
        action = (Action) jceinputstream.read(cache_action, 4, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DecorationCategory").append(" { ");
        display.append("categoryId").append("= ").append(this.categoryId).append(',');
        display.append("name").append("= ").append(this.name).append(',');
        display.append("version").append("= ").append(this.version).append(',');
        display.append("timestamp").append("= ").append(this.timestamp).append(',');
        display.append("action").append("= ").append(this.action);
        display.append(" }");

        return display.toString();
    }
}

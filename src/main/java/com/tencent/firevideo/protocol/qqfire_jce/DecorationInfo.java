/*
 * Encodes and decodes one decoration entry, with its nested MaterialInfo and Action, as a JCE
 * struct keyed by numeric tags. writeTo and readFrom pair each field with the same tag. Neither of
 * them uses tag 2, so thumbUrl sits at 3 and the later fields follow from 4 to 7. Only
 * decorationId is read as required; the rest are optional. The constructors set a leading run of
 * fields: the three-argument form sets decorationId, name and thumbUrl and leaves version at 0 and
 * both structs null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DecorationInfo extends JceStruct
{
    /**
     * These are static type templates for readFrom, telling the stream which struct classes to
     * build at tags 6 and 7. They are shared across instances and are never written.
     */
    static MaterialInfo cache_materialInfo = new MaterialInfo();
    static Action cache_action = new Action();
    public String decorationId = "";
    public String name = "";
    public String thumbUrl = "";
    public int version = 0;
    public long timestamp = 0L;
    public MaterialInfo materialInfo = null;
    public Action action = null;

    public DecorationInfo()
    {

    }

    public DecorationInfo(String decorationId)
    {
        this.decorationId = decorationId;
    }

    public DecorationInfo(String decorationId, String name)
    {
        this.decorationId = decorationId;
        this.name = name;
    }

    public DecorationInfo(String decorationId, String name, String thumbUrl)
    {
        this.decorationId = decorationId;
        this.name = name;
        this.thumbUrl = thumbUrl;
    }

    public DecorationInfo(String decorationId, String name, String thumbUrl, int version)
    {
        this.decorationId = decorationId;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.version = version;
    }

    public DecorationInfo(String decorationId, String name, String thumbUrl, int version, long timestamp)
    {
        this.decorationId = decorationId;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.version = version;
        this.timestamp = timestamp;
    }

    public DecorationInfo(String decorationId, String name, String thumbUrl, int version, long timestamp, MaterialInfo materialInfo)
    {
        this.decorationId = decorationId;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.version = version;
        this.timestamp = timestamp;
        this.materialInfo = materialInfo;
    }

    public DecorationInfo(String decorationId, String name, String thumbUrl, int version, long timestamp, MaterialInfo materialInfo, Action action)
    {
        this.decorationId = decorationId;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.version = version;
        this.timestamp = timestamp;
        this.materialInfo = materialInfo;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(decorationId, 0);
        if(null != name)
        {
            jceoutputstream.write(name, 1);
        }
        if(null != thumbUrl)
        {
            // Keep tag 3 here in step with readString(3, ...) in readFrom. Moving thumbUrl to
            // another tag on one side only would make the other side miss it.
            jceoutputstream.write(thumbUrl, 3);
        }
        jceoutputstream.write(version, 4);
        jceoutputstream.write(timestamp, 5);

        // The nested structs are written only when present, which matches the optional reads at
        // tags 6 and 7.
        if(null != materialInfo)
        {
            jceoutputstream.write(materialInfo, 6);
        }
        if(null != action)
        {
            jceoutputstream.write(action, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        decorationId = jceinputstream.readString(0, true);
        name = jceinputstream.readString(1, false);
        thumbUrl = jceinputstream.readString(3, false);
        // version and timestamp pass their current values as the fallback. A fresh object reading
        // a stream that lacks tags 4 and 5 therefore keeps 0 and 0L.
        version = jceinputstream.read(version, 4, false);
        timestamp = jceinputstream.read(timestamp, 5, false);
        materialInfo = (MaterialInfo) jceinputstream.read(cache_materialInfo, 6, false);
        action = (Action) jceinputstream.read(cache_action, 7, false);
    }

    @Override
    public String toString()
    {
        StringBuilder display = new StringBuilder();
        display.append("DecorationInfo").append(" { ");
        display.append("decorationId").append("= ").append(this.decorationId).append(',');
        display.append("name").append("= ").append(this.name).append(',');
        display.append("thumbUrl").append("= ").append(this.thumbUrl).append(',');
        display.append("version").append("= ").append(this.version).append(',');
        display.append("timestamp").append("= ").append(this.timestamp).append(',');
        // Each nested struct is appended through its own toString, and a null one prints as
        // "null".
        display.append("materialInfo").append("= ").append(this.materialInfo).append(',');
        display.append("action").append("= ").append(this.action);
        display.append(" }");

        return display.toString();
    }
}

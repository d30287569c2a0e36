/*
 * Models one atlas entry made of a title, an Action, a tag id and a data key, encoded as JCE tags
 * 0 to 3 in declaration order. Each constructor adds one more field to the one before it and
 * leaves the rest at "" or null. Every field is written with no null check and read back as
 * required, so writeTo and readFrom must keep all four tags in step. The static cache_action
 * instance supplies the struct type for tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AtlasTag extends JceStruct {
    public String title = "";
    public Action action = null;
    public String tagId = "";
    public String dataKey = "";

    public AtlasTag() {
    }

    public AtlasTag(String title) {
        this.title = title;
    }

    public AtlasTag(String title, Action action) {
        this.title = title;
        this.action = action;
    }

    public AtlasTag(String title, Action action, String tagId) {
        this.title = title;
        this.action = action;
        this.tagId = tagId;
    }

    public AtlasTag(String title, Action action, String tagId, String dataKey) {
        this.title = title;
        this.action = action;
        this.tagId = tagId;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.title, 0);
        // Unlike the optional object fields elsewhere in this package, tag 1 has no null guard.
        // The one-argument and no-arg constructors leave action as null.
        jceOutputStream.write(this.action, 1);
        jceOutputStream.write(this.tagId, 2);
        jceOutputStream.write(this.dataKey, 3);
    }

    // Template instance used when decoding the struct field
    static Action cache_action = new Action();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, true);
        // The required flag applies to a struct here: tag 1 must be present, and cache_action only
        // supplies its type.
        this.action = (Action) jceInputStream.read(cache_action, 1, true);
        this.tagId = jceInputStream.readString(2, true);
        this.dataKey = jceInputStream.readString(3, true);
    }

    @Override
    public String toString() {
        // For a default instance the result is "AtlasTag { title= ,action= null,tagId= ,dataKey=
        // }".
        StringBuilder sb = new StringBuilder();
        sb.append("AtlasTag");
        sb.append(" { ");
        sb.append("title= ");
        sb.append(this.title);
        sb.append(",");
        sb.append("action= ");
        sb.append(this.action);
        sb.append(",");
        sb.append("tagId= ");
        sb.append(this.tagId);
        sb.append(",");
        sb.append("dataKey= ");
        sb.append(this.dataKey);
        sb.append(" }");
        return sb.toString();
    }
}

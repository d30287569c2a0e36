/*
 * Represents a tag made of a string id, an integer type, a content string and an integer priority,
 * encoded as a JCE struct with tags 0 to 3. All four tags are optional on read, so the two ints
 * keep their current values when their tags are missing. writeTo skips null strings but always
 * emits both ints. The class has no nested struct or list fields, so it needs no static templates.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoInterestTag extends JceStruct {
    public String id = "";
    public int type = 0;
    public String content = "";
    public int priority = 0;

    public VideoInterestTag() {
    }

    public VideoInterestTag(String id) {
        this.id = id;
    }

    public VideoInterestTag(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public VideoInterestTag(String id, int type, String content) {
        this.id = id;
        this.type = type;
        this.content = content;
    }

    public VideoInterestTag(String id, int type, String content, int priority) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.priority = priority;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.id != null) {
            jceOutputStream.write(this.id, 0);
        }
        jceOutputStream.write(this.type, 1);
        if (this.content != null) {
            jceOutputStream.write(this.content, 2);
        }
        jceOutputStream.write(this.priority, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Unlike the tag-0 keys of the request types, the id here is read as optional.
        this.id = jceInputStream.readString(0, false);
        this.type = jceInputStream.read(this.type, 1, false);
        this.content = jceInputStream.readString(2, false);
        this.priority = jceInputStream.read(this.priority, 3, false);
    }

    @Override
    public String toString() {
        return "VideoInterestTag { id= " + this.id + ",type= " + this.type + ",content= " + this.content + ",priority= " + this.priority + " }";
    }
}

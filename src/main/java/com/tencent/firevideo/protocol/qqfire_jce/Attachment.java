/*
 * Describes a media attachment by an int type, a url, a width, a height and an optional Emoji,
 * encoded as JCE tags 0 to 4. type and url are written always and read as required. width and
 * height are written always but read as optional. emoji is written only when it is not null and is
 * optional on read. Each of the five constructors fills one more field than the one before it. The
 * static cache_emoji instance gives the decoder the struct type for tag 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Attachment extends JceStruct {
    public int type = 0;
    public String url = "";
    public int width = 0;
    public int height = 0;
    public Emoji emoji = null;

    public Attachment() {
    }

    public Attachment(int type) {
        this.type = type;
    }

    public Attachment(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public Attachment(int type, String url, int width) {
        this.type = type;
        this.url = url;
        this.width = width;
    }

    public Attachment(int type, String url, int width, int height) {
        this.type = type;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public Attachment(int type, String url, int width, int height, Emoji emoji) {
        this.type = type;
        this.url = url;
        this.width = width;
        this.height = height;
        this.emoji = emoji;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // type and width and height are ints, so they need no null guard. url is passed as is even
        // though it is a String.
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.url, 1);
        jceOutputStream.write(this.width, 2);
        jceOutputStream.write(this.height, 3);
        if (this.emoji != null) {
            jceOutputStream.write(this.emoji, 4);
        }
    }

    // Template instance used when decoding the struct field
    static Emoji cache_emoji = new Emoji();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
        this.url = jceInputStream.readString(1, true);
        // The current field value is passed as the fallback, so if tag 2 or tag 3 is missing the
        // old value stays: 0 for a fresh object, or whatever an earlier decode left.
        this.width = jceInputStream.read(this.width, 2, false);
        this.height = jceInputStream.read(this.height, 3, false);
        // Tag 4 may be missing, because emoji is the only field that writeTo can skip.
        this.emoji = (Emoji) jceInputStream.read(cache_emoji, 4, false);
    }

    @Override
    public String toString() {
        // An attachment built as new Attachment(1, "u", 10, 20) prints as "Attachment { type=
        // 1,url= u,width= 10,height= 20,emoji= null }".
        StringBuilder sb = new StringBuilder();
        sb.append("Attachment");
        sb.append(" { ");
        sb.append("type= ");
        sb.append(this.type);
        sb.append(",");
        sb.append("url= ");
        sb.append(this.url);
        sb.append(",");
        sb.append("width= ");
        sb.append(this.width);
        sb.append(",");
        sb.append("height= ");
        sb.append(this.height);
        sb.append(",");
        sb.append("emoji= ");
        sb.append(this.emoji);
        sb.append(" }");
        return sb.toString();
    }
}

/*
 * Reports a dislike of an item identified by a type code and an id, optionally with a list of
 * VideoInterestTag values, as JCE tags 0 to 2. type and id are required in both directions. The
 * tag list is written only when non-null and may be absent when decoded. The static one-element
 * list gives the decoder the element type and is shared by all instances.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ContentDislikeRequest extends JceStruct {
    static ArrayList<VideoInterestTag> cache_tagList;
    public String id = "";
    public int type = 0;
    public ArrayList<VideoInterestTag> tagList = null;

    static {
        cache_tagList = new ArrayList<VideoInterestTag>();
        cache_tagList.add(new VideoInterestTag());
    }

    public ContentDislikeRequest() {
    }

    public ContentDislikeRequest(int type) {
        this.type = type;
    }

    public ContentDislikeRequest(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public ContentDislikeRequest(int type, String id, ArrayList<VideoInterestTag> tagList) {
        this.type = type;
        this.id = id;
        this.tagList = tagList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        // id is written without a null check, which matches its required read. The initializer and
        // the shorter constructors keep it as an empty string.
        jceOutputStream.write(this.id, 1);
        if (this.tagList != null) {
            jceOutputStream.write(this.tagList, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.type = jceInputStream.read(this.type, 0, true);
        this.id = jceInputStream.readString(1, true);
        // The raw cast relies on the template list for the element type. With false as the flag,
        // tag 2 is optional in the stream.
        this.tagList = (ArrayList) jceInputStream.read(cache_tagList, 2, false);
    }

    @Override
    public String toString() {
        return "ContentDislikeRequest { type= " + this.type + ",id= " + this.id + ",tagList= " + this.tagList + " }";
    }
}

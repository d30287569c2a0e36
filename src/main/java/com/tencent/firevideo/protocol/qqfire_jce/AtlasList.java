/*
 * Carries a list of AtlasTag entries and a default id string, encoded as JCE tags 0 and 1. The
 * list is written with no null check and is required on read. defaultId is written only when it is
 * not null and is optional on read. A static list that holds one template element is built once in
 * the static initializer and gives the decoder the element type for tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AtlasList extends JceStruct {
    public ArrayList<AtlasTag> atlasTags = null;
    public String defaultId = "";

    public AtlasList() {
    }

    public AtlasList(ArrayList<AtlasTag> atlasTags) {
        this.atlasTags = atlasTags;
    }

    public AtlasList(ArrayList<AtlasTag> atlasTags, String defaultId) {
        this.atlasTags = atlasTags;
        this.defaultId = defaultId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // No null guard here, unlike defaultId below, and readFrom marks tag 0 as required.
        jceOutputStream.write(this.atlasTags, 0);
        if (this.defaultId != null) {
            jceOutputStream.write(this.defaultId, 1);
        }
    }

    static ArrayList<AtlasTag> cache_atlasTags;

    // Template list with one element so the decoder knows the element type
    static {
        cache_atlasTags = new ArrayList<>();
        AtlasTag tag = new AtlasTag();
        cache_atlasTags.add(tag);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The raw ArrayList cast is unchecked. The element type comes only from the single
        // AtlasTag placed in cache_atlasTags, so that list must keep its element.
        this.atlasTags = (ArrayList) jceInputStream.read(cache_atlasTags, 0, true);
        this.defaultId = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AtlasList");
        sb.append(" { ");
        sb.append("atlasTags= ");
        sb.append(this.atlasTags);
        sb.append(",");
        sb.append("defaultId= ");
        sb.append(this.defaultId);
        sb.append(" }");
        return sb.toString();
    }
}

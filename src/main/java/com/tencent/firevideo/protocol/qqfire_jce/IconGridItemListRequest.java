/*
 * Asks for grid items by a source id string and a list of string ids, both optional, stored as
 * tags 0 and 1 of a JCE struct. writeTo skips whichever is null, and readFrom decodes the list
 * against a static template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class IconGridItemListRequest extends JceStruct {
    public String sourceId = "";

    public ArrayList<String> ids = null;

    public IconGridItemListRequest() {
    }

    public IconGridItemListRequest(String sourceId) {
        this.sourceId = sourceId;
    }

    public IconGridItemListRequest(String sourceId, ArrayList<String> ids) {
        this.sourceId = sourceId;
        this.ids = ids;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // A null sourceId is omitted rather than sent as an empty string.
        if (this.sourceId != null) {
            jceoutputstream.write(this.sourceId, 0);
        }
        if (this.ids != null) {
            jceoutputstream.write(this.ids, 1);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        this.sourceId = jceinputstream.readString(0, false);
        // The single entry in cache_ids only marks the list entries as strings for the reader. The
        // cast is unchecked and depends on that template.
        this.ids = (ArrayList<String>) jceinputstream.read(cache_ids, 1, false);
    }

    @Override
    public String toString() {
        return "IconGridItemListRequest { sourceId= " + sourceId + ",ids= " + ids + " }";
    }
    static ArrayList<String> cache_ids = new ArrayList<>();

    static {
        cache_ids.add("");
    }
}

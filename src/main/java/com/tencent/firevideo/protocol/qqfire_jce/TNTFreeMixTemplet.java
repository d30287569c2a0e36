/*
 * Carries a vid, a list of TNTFreeMixTempletItem entries and a string-to-string map over JCE at
 * tags 0, 1 and 2. Each constructor first resets every field to its default and then copies in the
 * arguments it receives, so fields not passed stay "" or null. On read, the static cache_items
 * list and cache_extraData map act as templates whose sample entries tell the stream which
 * element, key and value types to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class TNTFreeMixTemplet extends JceStruct {
    /**
     * Shared template for tag 1; the static block adds one default item so the stream can tell the
     * list's element type.
     */
    static ArrayList<TNTFreeMixTempletItem> cache_items = new ArrayList<>();
    static Map<String, String> cache_extraData;
    public String vid;
    public Map<String, String> extraData;
    public ArrayList<TNTFreeMixTempletItem> items;

    public TNTFreeMixTemplet() {
        this.vid = "";
        this.items = null;
        this.extraData = null;
    }

    public TNTFreeMixTemplet(String vid) {
        this.vid = "";
        this.items = null;
        this.extraData = null;
        this.vid = vid;
    }

    public TNTFreeMixTemplet(String vid, ArrayList<TNTFreeMixTempletItem> items) {
        this.vid = "";
        this.items = null;
        this.extraData = null;
        this.vid = vid;
        this.items = items;
    }

    public TNTFreeMixTemplet(String vid, ArrayList<TNTFreeMixTempletItem> items, Map<String, String> extraData) {
        this.vid = "";
        this.items = null;
        this.extraData = null;
        this.vid = vid;
        this.items = items;
        this.extraData = extraData;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 0);
        }
        if (this.items != null) {
            // Null list or map fields are skipped, so a receiver sees those tags as absent.
            jceOutputStream.write((Collection<?>) this.items, 1);
        }
        if (this.extraData != null) {
            jceOutputStream.write((Map) this.extraData, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.vid = jceInputStream.readString(0, false);
        // The decoded list is cast to ArrayList; its element type comes from the template's sample
        // entry.
        this.items = (ArrayList) jceInputStream.read((Object) cache_items, 1, false);
        this.extraData = (Map) jceInputStream.read((Object) cache_extraData, 2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTFreeMixTemplet { vid= " + this.vid + ",items= " + this.items + ",extraData= " + this.extraData + " }";
    }

    static {
        cache_items.add(new TNTFreeMixTempletItem());
        cache_extraData = new HashMap();
        // The empty-string key and value mark the template as a String-to-String map for decoding.
        cache_extraData.put("", "");
    }
}

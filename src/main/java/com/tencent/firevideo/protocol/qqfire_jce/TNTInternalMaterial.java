/*
 * Pairs an int type with a list of TNTInternalMaterialInfo entries and moves them over JCE at tags
 * 0 and 1. A static one-entry list acts as the template that tells the stream the list's element
 * type on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;

public final class TNTInternalMaterial extends JceStruct {
    /**
     * Shared template list; the static block adds one default entry so the element type can be
     * found.
     */
    static ArrayList<TNTInternalMaterialInfo> cache_infos = new ArrayList<>();
    static int cache_type;
    public int type;
    public ArrayList<TNTInternalMaterialInfo> infos;

    public TNTInternalMaterial() {
        this.type = 0;
        this.infos = null;
    }

    public TNTInternalMaterial(int type) {
        this.type = 0;
        this.infos = null;
        this.type = type;
    }

    public TNTInternalMaterial(int type, ArrayList<TNTInternalMaterialInfo> infos) {
        this.type = 0;
        this.infos = null;
        this.type = type;
        this.infos = infos;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // type is always written; infos is left out when null.
        jceOutputStream.write(this.type, 0);
        if (this.infos != null) {
            jceOutputStream.write((Collection<?>) this.infos, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The current type is the fallback for an absent tag 0.
        this.type = jceInputStream.read(this.type, 0, false);
        // The decoded list is cast to ArrayList, its element type taken from the template's sample
        // entry.
        this.infos = (ArrayList) jceInputStream.read((Object) cache_infos, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTInternalMaterial { type= " + this.type + ",infos= " + this.infos + " }";
    }

    static {
        cache_infos.add(new TNTInternalMaterialInfo());
    }
}

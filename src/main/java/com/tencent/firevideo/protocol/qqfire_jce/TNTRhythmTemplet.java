/*
 * Wraps a list of TNTRhythmTempletItem entries and moves it over JCE at tag 0. A static one-entry
 * list acts as the template for the element type on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;

public final class TNTRhythmTemplet extends JceStruct {
    /**
     * Shared template list; the static block adds one default item so the element type can be
     * found.
     */
    static ArrayList<TNTRhythmTempletItem> cache_items = new ArrayList<>();
    public ArrayList<TNTRhythmTempletItem> items;

    public TNTRhythmTemplet() {
        this.items = null;
    }

    public TNTRhythmTemplet(ArrayList<TNTRhythmTempletItem> items) {
        this.items = null;
        this.items = items;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null list is left out, so the encoded struct can be empty.
        if (this.items != null) {
            jceOutputStream.write((Collection<?>) this.items, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The decoded list is cast to ArrayList; its element type comes from the template's sample
        // entry.
        this.items = (ArrayList) jceInputStream.read((Object) cache_items, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTRhythmTemplet { items= " + this.items + " }";
    }

    static {
        cache_items.add(new TNTRhythmTempletItem());
    }
}

/*
 * Menu structure made of a root KVItem and an optional list of child KVItems, encoded under JCE
 * tags 0 and 2 with tag 1 unused. writeTo and readFrom use the same tags, and the static template
 * objects tell the reader which types to build.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class KVMenu extends JceStruct {
    static KVItem cache_rootItem = new KVItem();
    static ArrayList<KVItem> cache_items = new ArrayList<KVItem>();

    static {
        cache_items.add(new KVItem());
    }

    public KVItem rootItem = null;
    public ArrayList<KVItem> items = null;

    public KVMenu() {
    }

    public KVMenu(KVItem rootItem) {
        this.rootItem = rootItem;
    }


    public KVMenu(KVItem rootItem, ArrayList<KVItem> items) {
        this.rootItem = rootItem;
        this.items = items;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The root is always written, because readFrom requires it at tag 0.
        jceOutputStream.write(rootItem, 0);
        if (items != null) {
            // Tag 2, not tag 1, is the list's tag on both sides. Changing only one side would make
            // the optional read find nothing and leave items null.
            jceOutputStream.write(items, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        rootItem = (KVItem) jceInputStream.read(cache_rootItem, 0, true);
        items = (ArrayList<KVItem>) jceInputStream.read(cache_items, 2, false);
    }

    @Override
    public String toString() {
        return "KVMenu { rootItem= " + rootItem + ",items= " + items + " }";
    }

}

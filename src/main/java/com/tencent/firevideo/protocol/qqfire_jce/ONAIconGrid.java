/*
 * Holds a source id string, a list of icon grid items and a separate all item, serialized under
 * JCE tags 0, 1 and 2. Every field is optional in both directions: writeTo skips null fields, and
 * readFrom accepts missing tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAIconGrid extends JceStruct {
    static ArrayList<IconGridItem> cache_itemList = new ArrayList<>();
    /**
     * Both prototypes are filled in the static block. The list gets one IconGridItem so the
     * decoder knows its element type, and allItem serves as the template for tag 2.
     */
    static IconGridItem cache_allItem;
    public String sourceId = "";
    public ArrayList<IconGridItem> itemList = null;
    public IconGridItem allItem = null;

    public ONAIconGrid() {
    }

    public ONAIconGrid(String sourceId0) {
        sourceId = sourceId0;
    }

    public ONAIconGrid(String sourceId0, ArrayList<IconGridItem> itemList0) {
        sourceId = sourceId0;
        itemList = itemList0;
    }

    public ONAIconGrid(String sourceId0, ArrayList<IconGridItem> itemList0, IconGridItem allItem0) {
        sourceId = sourceId0;
        itemList = itemList0;
        allItem = allItem0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.sourceId != null) {
            _os.write(this.sourceId, 0);
        }
        if (this.itemList != null) {
            _os.write(this.itemList, 1);
        }
        if (this.allItem != null) {
            _os.write(this.allItem, 2);
        }
    }

    static {
        cache_itemList.add(new IconGridItem());
        cache_allItem = new IconGridItem();
    }

    public void readFrom(JceInputStream _is) {
        // The id here is read as optional, so input without tag 0 still decodes.
        this.sourceId = _is.readString(0, false);
        this.itemList = (ArrayList) _is.read(cache_itemList, 1, false);
        this.allItem = (IconGridItem) _is.read(cache_allItem, 2, false);
    }

    public String toString() {
        return "ONAIconGrid { sourceId= " + this.sourceId + ",itemList= " + this.itemList + ",allItem= " + this.allItem + " }";
    }
}

/*
 * Returns a required int error code at tag 0 and an optional list of IconGridItem at tag 1. Each
 * item's own seven-tag layout is nested inside the list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class IconGridItemListResponse extends JceStruct {
    public int errCode = 0;

    public ArrayList<IconGridItem> itemList = null;

    public IconGridItemListResponse() {
    }

    public IconGridItemListResponse(int errCode) {
        this.errCode = errCode;
    }

    public IconGridItemListResponse(int errCode, ArrayList<IconGridItem> itemList) {
        this.errCode = errCode;
        this.itemList = itemList;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Always written, since readFrom requires tag 0.
        jceoutputstream.write(this.errCode, 0);
        if (this.itemList != null) {
            jceoutputstream.write(this.itemList, 1);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        this.errCode = jceinputstream.read(this.errCode, 0, true);
        // When the sender left itemList null, tag 1 is absent and the list comes back from the
        // optional read.
        this.itemList = (ArrayList<IconGridItem>) jceinputstream.read(cache_itemList, 1, false);
    }

    @Override
    public String toString() {
        return "IconGridItemListResponse { errCode= " + errCode + ",itemList= " + itemList + " }";
    }
    /**
     * Building this template creates an IconGridItem at class load, and that triggers
     * IconGridItem's own static templates.
     */
    static ArrayList<IconGridItem> cache_itemList = new ArrayList<>();

    static {
        IconGridItem icongriditem = new IconGridItem();
        cache_itemList.add(icongriditem);
    }
}

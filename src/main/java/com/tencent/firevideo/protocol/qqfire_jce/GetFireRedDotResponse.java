/*
 * Holds a reply with an error code at tag 0 and an optional list of KVItem entries at tag 1.
 * writeTo skips the list when it is null and readFrom marks tag 1 optional, so a reply sent
 * without items can still be decoded.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetFireRedDotResponse extends JceStruct {
    public int errCode = 0;
    public ArrayList<KVItem> items = null;
    /**
     * Prototype list holding one empty KVItem, built once in the static block. It is handed to the
     * stream's read so that tag 1 is decoded as a list of KVItem.
     */
    static ArrayList<KVItem> cache_items;

    public GetFireRedDotResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null list is left out of the output rather than written, which matches the optional
        // read of tag 1.
        if (this.items != null) {
            jceOutputStream.write(this.items, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // The list result is cast to ArrayList here. Its element type comes from cache_items, not
        // from the generic declaration.
        this.items = (ArrayList) jceInputStream.read(cache_items, 1, false);
    }

    @Override
    public String toString() {
        return "GetFireRedDotResponse { errCode= " + this.errCode + ",items= " + this.items + " }";
    }

    static {
        cache_items = new ArrayList();
        cache_items.add(new KVItem());
    }

    public GetFireRedDotResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetFireRedDotResponse(int errCode, ArrayList<KVItem> items) {
        this.errCode = errCode;
        this.items = items;
    }
}

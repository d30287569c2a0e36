/*
 * Key-value pair binding a string key to an ActionBarInfo value; both are required on decode, at
 * JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KVActionBarItem extends JceStruct {
    /**
     * Template instance passed to the reader so it knows which struct type to build for tag 1;
     * each read produces a new object rather than returning this one.
     */
    static ActionBarInfo cache_itemValue = new ActionBarInfo();

    public String itemKey = "";
    public ActionBarInfo itemValue = null;

    public KVActionBarItem() {
    }

    public KVActionBarItem(String itemKey, ActionBarInfo itemValue) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(itemKey, 0);
        // Written unconditionally because readFrom requires tag 1. The two-argument constructor is
        // the one that sets this field.
        jceOutputStream.write(itemValue, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        itemKey = jceInputStream.readString(0, true);
        itemValue = (ActionBarInfo) jceInputStream.read(cache_itemValue, 1, true);
    }

}

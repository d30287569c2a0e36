/*
 * Generic key-value record with a key, a single value, an item id and an optional list of string
 * values; KVMenu and ItemReportRequest use it as the element type of their lists. Every field is
 * optional, at JCE tags 0 to 3. writeTo skips any null field, and readFrom leaves a field null
 * when its tag is absent. As a result a decoded item can hold null strings even though the
 * defaults are empty.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class KVItem extends JceStruct {
    /**
     * Template list whose single empty string tells the reader to decode tag 3 as a list of
     * strings.
     */
    static ArrayList<String> cache_itemValues = new ArrayList<>();

    static {
        cache_itemValues.add("");
    }

    public String itemKey = "";
    public String itemValue = "";
    public String itemId = "";
    public ArrayList<String> itemValues = null;

    public KVItem() {
    }

    public KVItem(String itemKey) {
        this.itemKey = itemKey;
    }


    public KVItem(String itemKey, String itemValue) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }


    public KVItem(String itemKey, String itemValue, String itemId) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
        this.itemId = itemId;
    }


    public KVItem(String itemKey, String itemValue, String itemId, ArrayList<String> itemValues) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
        this.itemId = itemId;
        this.itemValues = itemValues;
    }

    /**
     * Each field is checked on its own. For example, new KVItem("k") writes tags 0, 1 and 2,
     * because its itemValue and itemId defaults are empty but non-null, and it skips tag 3 because
     * itemValues is null.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (itemKey != null) {
            jceOutputStream.write(itemKey, 0);
        }
        if (itemValue != null) {
            jceOutputStream.write(itemValue, 1);
        }
        if (itemId != null) {
            jceOutputStream.write(itemId, 2);
        }
        if (itemValues != null) {
            jceOutputStream.write(itemValues, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every read here is optional, so decoding a struct with no fields turns all the
        // empty-string defaults into nulls.
        itemKey = jceInputStream.readString(0, false);
        itemValue = jceInputStream.readString(1, false);
        itemId = jceInputStream.readString(2, false);
        itemValues = (ArrayList<String>) jceInputStream.read(cache_itemValues, 3, false);
    }

    @Override
    public String toString() {
        return "KVItem { itemKey= " + itemKey + ",itemValue= " + itemValue
                + ",itemId= " + itemId + ",itemValues= " + itemValues + " }";
    }

}

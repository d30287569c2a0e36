/*
 * Report request made of a type code, an item id and an optional list of KVItem key-value entries,
 * serialized under JCE tags 0, 1 and 2. Tags 0 and 1 are required when reading and tag 2 is
 * optional. writeTo matches that rule by skipping the list when it is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ItemReportRequest extends JceStruct {
    /**
     * One-element template list: readFrom uses its KVItem only to learn the type of each decoded
     * element, and the template is not stored in any instance.
     */
    static ArrayList<KVItem> cache_reportItems = new ArrayList<KVItem>();

    static {
        cache_reportItems.add(new KVItem());
    }

    public int reportType = 0;
    public String itemId = "";
    public ArrayList<KVItem> reportItems = null;

    public ItemReportRequest() {
    }

    public ItemReportRequest(int reportType) {
        this.reportType = reportType;
    }


    public ItemReportRequest(int reportType, String itemId) {
        this.reportType = reportType;
        this.itemId = itemId;
    }


    public ItemReportRequest(int reportType, String itemId, ArrayList<KVItem> reportItems) {
        this.reportType = reportType;
        this.itemId = itemId;
        this.reportItems = reportItems;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(reportType, 0);
        jceOutputStream.write(itemId, 1);
        if (reportItems != null) {
            jceOutputStream.write(reportItems, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        reportType = jceInputStream.read(reportType, 0, true);
        // Required, so a stream without tag 1 fails to decode rather than falling back to the
        // empty-string default.
        itemId = jceInputStream.readString(1, true);
        // An absent tag 2 yields null, which is the same as the field's default.
        reportItems = (ArrayList<KVItem>) jceInputStream.read(cache_reportItems, 2, false);
    }

    @Override
    public String toString() {
        return "ItemReportRequest { reportType= " + reportType + ",itemId= " + itemId + ",reportItems= " + reportItems + " }";
    }
}

/*
 * Represents one grid entry as a JCE struct of seven optional fields: three strings, an Action, a
 * list of SubIconGridItem children, a data key string and a PageReportData. writeTo emits the
 * fields in tag order 0 to 6 and skips nulls, and readFrom mirrors it. Nested structs and the
 * child list are decoded against static prototype objects. IconGridItemListResponse decodes lists
 * of it, so these tags are part of that reply's layout.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class IconGridItem extends JceStruct {
    public String url = "";

    public String id = "";

    public String name = "";

    /**
     * The nested struct and list fields start null, so a default instance writes only its four
     * string tags: 0, 1, 2 and 5.
     */
    public Action action = null;

    public ArrayList<SubIconGridItem> item = null;

    public String dataKey = "";

    public PageReportData pageData = null;

    public IconGridItem() {
    }

    /**
     * Each longer constructor sets one more field in tag order, and any field it omits keeps its
     * declared default.
     */
    public IconGridItem(String url) {
        this.url = url;
    }

    public IconGridItem(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public IconGridItem(String url, String id, String name) {
        this.url = url;
        this.id = id;
        this.name = name;
    }

    public IconGridItem(String url, String id, String name, Action action) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.action = action;
    }

    public IconGridItem(String url, String id, String name, Action action, ArrayList<SubIconGridItem> item) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.action = action;
        this.item = item;
    }

    public IconGridItem(String url, String id, String name, Action action, ArrayList<SubIconGridItem> item, String dataKey) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.action = action;
        this.item = item;
        this.dataKey = dataKey;
    }

    public IconGridItem(String url, String id, String name, Action action, ArrayList<SubIconGridItem> item, String dataKey, PageReportData pageData) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.action = action;
        this.item = item;
        this.dataKey = dataKey;
        this.pageData = pageData;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.url != null) {
            jceoutputstream.write(this.url, 0);
        }
        if (this.id != null) {
            jceoutputstream.write(this.id, 1);
        }
        if (this.name != null) {
            jceoutputstream.write(this.name, 2);
        }
        if (this.action != null) {
            jceoutputstream.write(this.action, 3);
        }
        // An empty but non-null list is still written under tag 4, and only null omits the tag.
        if (this.item != null) {
            jceoutputstream.write(this.item, 4);
        }
        if (this.dataKey != null) {
            jceoutputstream.write(this.dataKey, 5);
        }
        if (this.pageData != null) {
            jceoutputstream.write(this.pageData, 6);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        this.url = jceinputstream.readString(0, false);
        this.id = jceinputstream.readString(1, false);
        this.name = jceinputstream.readString(2, false);
        // cache_action and cache_pageData are passed so the reader knows which struct class to
        // decode for tags 3 and 6.
        this.action = (Action) jceinputstream.read(cache_action, 3, false);
        this.item = (ArrayList<SubIconGridItem>) jceinputstream.read(cache_item, 4, false);
        this.dataKey = jceinputstream.readString(5, false);
        this.pageData = (PageReportData) jceinputstream.read(cache_pageData, 6, false);
    }

    @Override
    public String toString() {
        return "IconGridItem { url= " + url + ",id= " + id + ",name= " + name + ",action= " + action + ",item= " + item + ",dataKey= " + dataKey + ",pageData= " + pageData + " }";
    }
    /**
     * Static templates shared by every instance and every readFrom call.
     */
    static Action cache_action = new Action();
    static ArrayList<SubIconGridItem> cache_item = new ArrayList<>();

    static {
        SubIconGridItem subicongriditem = new SubIconGridItem();
        // The single element fixes the entry type for tag 4.
        cache_item.add(subicongriditem);
    }
    static PageReportData cache_pageData = new PageReportData();
}

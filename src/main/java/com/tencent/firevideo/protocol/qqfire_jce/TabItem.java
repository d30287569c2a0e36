/*
 * Describes one tab entry as a JCE struct with eight fields under tags 0 to 7. Unlike the video
 * node, every tag is optional on both sides. writeTo always emits type but skips any null string
 * or nested struct, and readFrom reads all eight with the required flag false, so a sender may
 * leave any of them out. The nested ChannelListItem and ElementReportData are decoded against
 * static templates, and toString dumps every field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TabItem
        extends JceStruct {
    /**
     * type defaults to 0 and the strings default to empty. The two nested structs default to null,
     * which writeTo then leaves out.
     */
    public int type = 0;
    public String tabName = "";
    public String iconUrl = "";
    public String highlightIconURL = "";
    public ChannelListItem type4Item = null;
    public ElementReportData elementData = null;
    public String pagIconUrl = "";
    public String pagHighLightIconURL = "";

    public TabItem() {
    }

    public TabItem(int type) {
        this.type = type;
    }

    public TabItem(int type, String tabName) {
        this.type = type;
        this.tabName = tabName;
    }

    public TabItem(int type, String tabName, String iconUrl) {
        this.type = type;
        this.tabName = tabName;
        this.iconUrl = iconUrl;
    }

    public TabItem(int type, String tabName, String iconUrl, String highlightIconURL) {
        this.type = type;
        this.tabName = tabName;
        this.iconUrl = iconUrl;
        this.highlightIconURL = highlightIconURL;
    }

    public TabItem(int type, String tabName, String iconUrl, String highlightIconURL, ChannelListItem type4Item) {
        this.type = type;
        this.tabName = tabName;
        this.iconUrl = iconUrl;
        this.highlightIconURL = highlightIconURL;
        this.type4Item = type4Item;
    }

    public TabItem(int type, String tabName, String iconUrl, String highlightIconURL, ChannelListItem type4Item, ElementReportData elementData) {
        this.type = type;
        this.tabName = tabName;
        this.iconUrl = iconUrl;
        this.highlightIconURL = highlightIconURL;
        this.type4Item = type4Item;
        this.elementData = elementData;
    }

    public TabItem(int type, String tabName, String iconUrl, String highlightIconURL, ChannelListItem type4Item, ElementReportData elementData, String pagIconUrl) {
        this.type = type;
        this.tabName = tabName;
        this.iconUrl = iconUrl;
        this.highlightIconURL = highlightIconURL;
        this.type4Item = type4Item;
        this.elementData = elementData;
        this.pagIconUrl = pagIconUrl;
    }

    public TabItem(int type, String tabName, String iconUrl, String highlightIconURL, ChannelListItem type4Item, ElementReportData elementData, String pagIconUrl, String pagHighLightIconURL) {
        this.type = type;
        this.tabName = tabName;
        this.iconUrl = iconUrl;
        this.highlightIconURL = highlightIconURL;
        this.type4Item = type4Item;
        this.elementData = elementData;
        this.pagIconUrl = pagIconUrl;
        this.pagHighLightIconURL = pagHighLightIconURL;
    }

    /**
     * type under tag 0 is written even when it is 0. Each of tags 1 to 7 is written only when
     * non-null, so a TabItem with type set and everything else null encodes just tag 0.
     */
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.type, 0);
        if (this.tabName != null) {
            outputStream.write(this.tabName, 1);
        }
        if (this.iconUrl != null) {
            outputStream.write(this.iconUrl, 2);
        }
        if (this.highlightIconURL != null) {
            outputStream.write(this.highlightIconURL, 3);
        }
        if (this.type4Item != null) {
            outputStream.write(this.type4Item, 4);
        }
        if (this.elementData != null) {
            outputStream.write(this.elementData, 5);
        }
        if (this.pagIconUrl != null) {
            outputStream.write(this.pagIconUrl, 6);
        }
        if (this.pagHighLightIconURL != null) {
            outputStream.write(this.pagHighLightIconURL, 7);
        }
    }

    /**
     * These templates tell readFrom which struct type to decode for tags 4 and 5, and they are
     * shared by all TabItem reads.
     */
    static ChannelListItem cache_type4Item = new ChannelListItem();
    static ElementReportData cache_elementData = new ElementReportData();

    /**
     * All reads are optional here. Because type is passed as its own default, an absent tag 0
     * leaves its current value in place.
     */
    public void readFrom(JceInputStream inputStream) {
        this.type = inputStream.read(this.type, 0, false);
        this.tabName = inputStream.readString(1, false);
        this.iconUrl = inputStream.readString(2, false);
        this.highlightIconURL = inputStream.readString(3, false);
        // Each nested result is cast back from the generic struct read, and a missing tag 4 or 5
        // does not fail the whole read, since both are read with the required flag false.
        this.type4Item = ((ChannelListItem) inputStream.read(cache_type4Item, 4, false));
        this.elementData = ((ElementReportData) inputStream.read(cache_elementData, 5, false));
        this.pagIconUrl = inputStream.readString(6, false);
        this.pagHighLightIconURL = inputStream.readString(7, false);
    }

    /**
     * Nested items print through their own toString, and null members print as null.
     */
    public String toString() {
        String str = "TabItem { ";
        str = str + "type= " + this.type + ",";
        str = str + "tabName= " + this.tabName + ",";
        str = str + "iconUrl= " + this.iconUrl + ",";
        str = str + "highlightIconURL= " + this.highlightIconURL + ",";
        str = str + "type4Item= " + this.type4Item + ",";
        str = str + "elementData= " + this.elementData + ",";
        str = str + "pagIconUrl= " + this.pagIconUrl + ",";
        str = str + "pagHighLightIconURL= " + this.pagHighLightIconURL + " ";
        str = str + "}";
        return str;
    }
}

/*
 * Carries ten channel item settings serialized under JCE tags 0 to 9, with the nested
 * ChannelLayoutInfo decoded through a static template. Every tag is optional on read. Only the
 * nested struct and the two strings are dropped on write when null. Constructors take fields in
 * tag order, and each assigns defaults only to the fields it does not receive. landscapeListType
 * defaults to 1, not 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChannelItemInfo extends JceStruct {
    /**
     * This is the type template for tag 3, shared by all instances and used only when decoding.
     */
    static ChannelLayoutInfo cache_layoutInfo;

    public int columnCount;
    public String channelContext;
    public long channelRefreshInterval;
    public int contentType;

    public int detailListType;
    public ChannelLayoutInfo layoutInfo;
    public int layoutStyle;
    public int landscapeListType;
    public int pageType;
    
    public String url;

    /**
     * landscapeListType is the only field with a nonzero default, 1; the others start at 0, empty
     * string or null.
     */
    public ChannelItemInfo() {
        layoutStyle = 0;
        columnCount = 0;
        contentType = 0;
        layoutInfo = null;
        channelContext = "";
        pageType = 0;
        url = "";
        landscapeListType = 1;
        detailListType = 0;
        channelRefreshInterval = 0;
    }

    /**
     * The field being assigned is not reset first, and the remaining fields get their defaults.
     * For example, new ChannelItemInfo(2, 3) gives layoutStyle 2, columnCount 3, contentType 0,
     * landscapeListType 1 and channelRefreshInterval 0.
     */
    public ChannelItemInfo(int layoutStyle) {
        this.columnCount = 0;
        this.contentType = 0;
        this.layoutInfo = null;
        this.channelContext = "";
        this.pageType = 0;
        this.url = "";
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount) {
        this.contentType = 0;
        this.layoutInfo = null;
        this.channelContext = "";
        this.pageType = 0;
        this.url = "";
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType) {
        this.layoutInfo = null;
        this.channelContext = "";
        this.pageType = 0;
        this.url = "";
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo) {
        this.channelContext = "";
        this.pageType = 0;
        this.url = "";
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo, String channelContext) {
        this.pageType = 0;
        this.url = "";
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
        this.channelContext = channelContext;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo, String channelContext, int pageType) {
        this.url = "";
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
        this.channelContext = channelContext;
        this.pageType = pageType;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo, String channelContext, int pageType, String url) {
        this.landscapeListType = 1;
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
        this.channelContext = channelContext;
        this.pageType = pageType;
        this.url = url;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo, String channelContext, int pageType, String url, int landscapeListType) {
        this.detailListType = 0;
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
        this.channelContext = channelContext;
        this.pageType = pageType;
        this.url = url;
        this.landscapeListType = landscapeListType;
    }

    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo, String channelContext, int pageType, String url, int landscapeListType, int detailListType) {
        this.channelRefreshInterval = 0;
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
        this.channelContext = channelContext;
        this.pageType = pageType;
        this.url = url;
        this.landscapeListType = landscapeListType;
        this.detailListType = detailListType;
    }

    /**
     * The full constructor sets no defaults at all. A null layoutInfo, channelContext or url
     * passed here stays null, and writeTo then leaves out tag 3, 4 or 6.
     */
    public ChannelItemInfo(int layoutStyle, int columnCount, int contentType, ChannelLayoutInfo layoutInfo, String channelContext, int pageType, String url, int landscapeListType, int detailListType, long channelRefreshInterval) {
        this.layoutStyle = layoutStyle;
        this.columnCount = columnCount;
        this.contentType = contentType;
        this.layoutInfo = layoutInfo;
        this.channelContext = channelContext;
        this.pageType = pageType;
        this.url = url;
        this.landscapeListType = landscapeListType;
        this.detailListType = detailListType;
        this.channelRefreshInterval = channelRefreshInterval;
    }

    static {
        // Built once at class load, so readFrom has the tag 3 template ready.
        cache_layoutInfo = new ChannelLayoutInfo();
    }

    /**
     * Tags are written in ascending order from 0 to 9, the same order readFrom reads them. The tag
     * number, not the position, is what the reader matches.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.layoutStyle, 0);
        jceOutputStream.write(this.columnCount, 1);
        jceOutputStream.write(this.contentType, 2);
        // Only layoutInfo, channelContext and url can be null, so only tags 3, 4 and 6 can be
        // missing from the output. Every numeric tag is written on every call.
        if (this.layoutInfo != null) {
            jceOutputStream.write(this.layoutInfo, 3);
        }
        if (this.channelContext != null) {
            jceOutputStream.write(this.channelContext, 4);
        }
        jceOutputStream.write(this.pageType, 5);
        if (this.url != null) {
            jceOutputStream.write(this.url, 6);
        }
        jceOutputStream.write(this.landscapeListType, 7);
        jceOutputStream.write(this.detailListType, 8);
        jceOutputStream.write(this.channelRefreshInterval, 9);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Numeric fields pass their current value as the fallback, so a missing tag keeps it. For
        // example, on a fresh instance landscapeListType stays 1 when tag 7 is absent.
        this.layoutStyle = jceInputStream.read(this.layoutStyle, 0, false);
        this.columnCount = jceInputStream.read(this.columnCount, 1, false);
        this.contentType = jceInputStream.read(this.contentType, 2, false);
        // layoutInfo takes the decoder's result directly with no fallback passed, so its previous
        // value is not kept when tag 3 is missing.
        this.layoutInfo = (ChannelLayoutInfo) jceInputStream.read(cache_layoutInfo, 3, false);
        // The two strings likewise replace the fields outright, whether or not tag 4 or tag 6 is
        // present.
        this.channelContext = jceInputStream.readString(4, false);
        this.pageType = jceInputStream.read(this.pageType, 5, false);
        this.url = jceInputStream.readString(6, false);
        this.landscapeListType = jceInputStream.read(this.landscapeListType, 7, false);
        this.detailListType = jceInputStream.read(this.detailListType, 8, false);
        // channelRefreshInterval is a long, written and read at tag 9 with a fallback of its
        // current value.
        this.channelRefreshInterval = jceInputStream.read(this.channelRefreshInterval, 9, false);
    }

    public String toString() {
        // layoutInfo is printed through its own toString, or as null when it is absent.
        return "ChannelItemInfo { layoutStyle= " + this.layoutStyle + ",columnCount= " + this.columnCount + ",contentType= " + this.contentType + ",layoutInfo= " + this.layoutInfo + ",channelContext= " + this.channelContext + ",pageType= " + this.pageType + ",url= " + this.url + ",landscapeListType= " + this.landscapeListType + ",detailListType= " + this.detailListType + ",channelRefreshInterval= " + this.channelRefreshInterval + " }";
    }
}

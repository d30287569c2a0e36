/*
 * Describes one channel entry, a title and an id plus three nested structs for details and
 * reporting, and encodes it with JCE tags 0 to 4. The title and id are always written and are read
 * as required tags. The nested structs are written only when non-null and are read as optional.
 * The static cache instances are handed to every readFrom call as type templates for decoding the
 * nested structs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 频道信息
 */
public final class ChannelListItem extends JceStruct {

    /**
     * These static prototypes are passed to the reader as the expected type for tags 2, 3 and 4.
     * They are created once when the class loads and are shared by every readFrom call.
     */
    static ChannelItemInfo cache_channelItemInfo = new ChannelItemInfo();
    static PageReportData cache_pageData = new PageReportData();
    static ElementReportData cache_elementData = new ElementReportData();

    /**
     * 频道标题
     */
    public String channelTitle = "";

    /**
     * 频道ID
     */
    public String channelId = "";

    /**
     * 频道详细信息
     */
    public ChannelItemInfo channelItemInfo = null;

    /**
     * 上报信息
     */
    public PageReportData pageData = null;

    /**
     * 上报信息
     */
    public ElementReportData elementData = null;

    public ChannelListItem() {
    }

    public ChannelListItem(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public ChannelListItem(String channelTitle, String channelId) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
    }

    public ChannelListItem(String channelTitle, String channelId,
            ChannelItemInfo channelItemInfo) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelItemInfo = channelItemInfo;
    }

    public ChannelListItem(String channelTitle, String channelId,
            ChannelItemInfo channelItemInfo, PageReportData pageData) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelItemInfo = channelItemInfo;
        this.pageData = pageData;
    }

    public ChannelListItem(String channelTitle, String channelId,
            ChannelItemInfo channelItemInfo, PageReportData pageData,
            ElementReportData elementData) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelItemInfo = channelItemInfo;
        this.pageData = pageData;
        this.elementData = elementData;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.channelTitle, 0);
        _os.write(this.channelId, 1);
        // Null nested structs are skipped rather than written, so their tags are absent from the
        // stream. readFrom treats tags 2 to 4 as optional, so such an item still decodes.
        if (this.channelItemInfo != null) {
            _os.write(this.channelItemInfo, 2);
        }
        if (this.pageData != null) {
            _os.write(this.pageData, 3);
        }
        if (this.elementData != null) {
            _os.write(this.elementData, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are read as required, so a stream that lacks the title or the id is
        // rejected instead of yielding an item with a blank identity.
        this.channelTitle = _is.readString(0, true);
        this.channelId = _is.readString(1, true);
        this.channelItemInfo = (ChannelItemInfo) _is.read(cache_channelItemInfo, 2, false);
        this.pageData = (PageReportData) _is.read(cache_pageData, 3, false);
        this.elementData = (ElementReportData) _is.read(cache_elementData, 4, false);
    }

    public String toString() {
        return "ChannelListItem { channelTitle= " + this.channelTitle + ",channelId= " +
                this.channelId + ",channelItemInfo= " + this.channelItemInfo + ",pageData= " +
                this.pageData + ",elementData= " + this.elementData + " }";
    }

}

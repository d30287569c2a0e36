/*
 * Describes one module or tab of a live page as a JCE struct: a type code, tab and data
 * identifiers, display text, an icon URL and four nested structs for extras, page and element
 * reporting data and tab UI settings. The first three tags are required: writeTo writes them
 * without null checks and readFrom fails if any is missing, while tags 3 to 9 are optional and
 * dropped when null. A LiveTabExtraInfo nests inside it under tag 6, and static templates tell the
 * decoder each nested type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveTabModuleInfo extends JceStruct {

    /**
     * Created once at class load and shared by all instances; readFrom passes them only to name
     * the struct type for tags 6 to 9, so no per-instance data belongs in them.
     */
    static LiveTabExtraInfo cache_extraInfo;
    static PageReportData cache_pageData;
    static ElementReportData cache_elementData;
    static UiConfigInfo cache_tabUiConfig;

    /**
     * Tag 0, always written as a plain int and required when decoding.
     */
    public int modType;
    /**
     * tabId and dataKey are tags 1 and 2, and readFrom requires both; the constructors default
     * them to empty strings rather than null.
     */
    public String tabId;
    public String dataKey;
    public String title;
    public String subtitle;
    public String iconUrl;
    /**
     * Nests a LiveTabExtraInfo, whose own fields are all optional, so a present tag 6 can still
     * decode to an instance with every field null.
     */
    public LiveTabExtraInfo extraInfo;
    public PageReportData pageData;
    public ElementReportData elementData;
    public UiConfigInfo tabUiConfig;

    static {
        cache_extraInfo = new LiveTabExtraInfo();
        cache_pageData = new PageReportData();
        cache_elementData = new ElementReportData();
        cache_tabUiConfig = new UiConfigInfo();
    }

    /**
     * In a default instance the strings are empty and the structs null, so writeTo emits tags 0 to
     * 5 and skips 6 to 9.
     */
    public LiveTabModuleInfo() {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
    }

    /**
     * Every overload first restores all ten defaults and then copies the given leading fields. For
     * example, LiveTabModuleInfo(2, "t") ends with modType 2, tabId "t", all other strings empty
     * and every struct null.
     */
    public LiveTabModuleInfo(int modType) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
    }

    public LiveTabModuleInfo(int modType, String tabId) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title, String subtitle) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
        this.subtitle = subtitle;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title, String subtitle, String iconUrl) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title, String subtitle, String iconUrl, LiveTabExtraInfo extraInfo) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.extraInfo = extraInfo;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title, String subtitle, String iconUrl, LiveTabExtraInfo extraInfo, PageReportData pageData) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.extraInfo = extraInfo;
        this.pageData = pageData;
    }

    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title, String subtitle, String iconUrl, LiveTabExtraInfo extraInfo, PageReportData pageData, ElementReportData elementData) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.extraInfo = extraInfo;
        this.pageData = pageData;
        this.elementData = elementData;
    }

    /**
     * The full form covers every tag; null arguments for tags 3 to 9 simply drop those tags on
     * write.
     */
    public LiveTabModuleInfo(int modType, String tabId, String dataKey, String title, String subtitle, String iconUrl, LiveTabExtraInfo extraInfo, PageReportData pageData, ElementReportData elementData, UiConfigInfo tabUiConfig) {
        this.modType = 0;
        this.tabId = "";
        this.dataKey = "";
        this.title = "";
        this.subtitle = "";
        this.iconUrl = "";
        this.extraInfo = null;
        this.pageData = null;
        this.elementData = null;
        this.tabUiConfig = null;
        this.modType = modType;
        this.tabId = tabId;
        this.dataKey = dataKey;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.extraInfo = extraInfo;
        this.pageData = pageData;
        this.elementData = elementData;
        this.tabUiConfig = tabUiConfig;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags are written 0 through 9 in order with no gaps, the same sequence in which readFrom
        // reads them.
        jceOutputStream.write(this.modType, 0);
        // tabId and dataKey have no null guard, unlike tags 3 to 9, matching readFrom, which
        // treats tags 1 and 2 as required.
        jceOutputStream.write(this.tabId, 1);
        jceOutputStream.write(this.dataKey, 2);
        if (this.title != null) {
            jceOutputStream.write(this.title, 3);
        }
        if (this.subtitle != null) {
            jceOutputStream.write(this.subtitle, 4);
        }
        if (this.iconUrl != null) {
            jceOutputStream.write(this.iconUrl, 5);
        }
        if (this.extraInfo != null) {
            jceOutputStream.write(this.extraInfo, 6);
        }
        if (this.pageData != null) {
            jceOutputStream.write(this.pageData, 7);
        }
        if (this.elementData != null) {
            jceOutputStream.write(this.elementData, 8);
        }
        if (this.tabUiConfig != null) {
            jceOutputStream.write(this.tabUiConfig, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // modType passes its own value as the default, but because the read is required, an absent
        // tag 0 fails the decode instead.
        this.modType = jceInputStream.read(this.modType, 0, true);
        // readString with required set to true either returns the tag's string or fails; the
        // optional reads on the following three lines return null when their tags are absent.
        this.tabId = jceInputStream.readString(1, true);
        this.dataKey = jceInputStream.readString(2, true);
        this.title = jceInputStream.readString(3, false);
        this.subtitle = jceInputStream.readString(4, false);
        this.iconUrl = jceInputStream.readString(5, false);
        // Nested structs use the static templates for their type; a missing optional tag sets the
        // field to null, overwriting any earlier value.
        this.extraInfo = (LiveTabExtraInfo) jceInputStream.read(cache_extraInfo, 6, false);
        this.pageData = (PageReportData) jceInputStream.read(cache_pageData, 7, false);
        this.elementData = (ElementReportData) jceInputStream.read(cache_elementData, 8, false);
        this.tabUiConfig = (UiConfigInfo) jceInputStream.read(cache_tabUiConfig, 9, false);
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order; nested structs appear through their own
        // toString, and null ones print as "null".
        return "LiveTabModuleInfo { modType= " + this.modType + ",tabId= " + this.tabId + ",dataKey= " + this.dataKey + ",title= " + this.title + ",subtitle= " + this.subtitle + ",iconUrl= " + this.iconUrl + ",extraInfo= " + this.extraInfo + ",pageData= " + this.pageData + ",elementData= " + this.elementData + ",tabUiConfig= " + this.tabUiConfig + " }";
    }
}

/*
 * Builds a channel data request and moves it to and from the JCE tagged format under tags 0 to 7.
 * Only channelItemId and pageContext are required: writeTo emits them unconditionally and readFrom
 * needs them present. The two nested structs and the remaining strings are written only when
 * non-null and are read as optional. RecRequestParams and ChannelItemInfo are decoded through
 * static templates built once at class load. The eight constructors take fields in tag order and
 * leave later ones at empty string, null or 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChannelDataRequest extends JceStruct {
    /**
     * These two static instances are the type templates for tags 4 and 3. They are created once in
     * the static block, shared by all instances, and passed only to the decoder.
     */
    static ChannelItemInfo cache_itemInfo;
    static RecRequestParams cache_recRequest;
    public String channelCategoryDataKey;
    public String channelItemId;
    public String insertActionDataKey;
    public ChannelItemInfo itemInfo;
    public String pageContext;
    public String refreshContext;
    public RecRequestParams recRequest;
    /**
     * hasCache starts at 0 under every constructor that does not take it. As an int it cannot be
     * null, so tag 5 is written on every call to writeTo.
     */
    public int hasCache = 0;

    public ChannelDataRequest() {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
    }

    /**
     * Every constructor resets all eight fields and then copies its arguments. For example, new
     * ChannelDataRequest("id", "ctx") still sends empty strings at tags 2, 6 and 7. recRequest and
     * itemInfo stay null and are omitted from the output.
     */
    public ChannelDataRequest(String channelItemId) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
    }

    public ChannelDataRequest(String channelItemId, String pageContext) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
    }

    public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
    }

    public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext, RecRequestParams recRequest) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
        this.recRequest = recRequest;
    }

    public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext, RecRequestParams recRequest, ChannelItemInfo itemInfo) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
        this.recRequest = recRequest;
        this.itemInfo = itemInfo;
    }

    public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext, RecRequestParams recRequest, ChannelItemInfo itemInfo, int hasCache) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
        this.recRequest = recRequest;
        this.itemInfo = itemInfo;
        this.hasCache = hasCache;
    }

    public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext, RecRequestParams recRequest, ChannelItemInfo itemInfo, int hasCache, String insertActionDataKey) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
        this.recRequest = recRequest;
        this.itemInfo = itemInfo;
        this.hasCache = hasCache;
        this.insertActionDataKey = insertActionDataKey;
    }

    public ChannelDataRequest(String channelItemId, String pageContext, String refreshContext, RecRequestParams recRequest, ChannelItemInfo itemInfo, int hasCache, String insertActionDataKey, String channelCategoryDataKey) {
        this.channelItemId = "";
        this.pageContext = "";
        this.refreshContext = "";
        this.recRequest = null;
        this.itemInfo = null;
        this.hasCache = 0;
        this.insertActionDataKey = "";
        this.channelCategoryDataKey = "";
        this.channelItemId = channelItemId;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
        this.recRequest = recRequest;
        this.itemInfo = itemInfo;
        this.hasCache = hasCache;
        this.insertActionDataKey = insertActionDataKey;
        this.channelCategoryDataKey = channelCategoryDataKey;
    }

    static {
        cache_recRequest = new RecRequestParams();
        cache_itemInfo = new ChannelItemInfo();
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 and 1 have no null check because readFrom requires them, so both fields must be
        // non-null before writing.
        jceOutputStream.write(this.channelItemId, 0);
        jceOutputStream.write(this.pageContext, 1);
        // Only null drops an optional tag; the default empty string is still written.
        if (this.refreshContext != null) {
            jceOutputStream.write(this.refreshContext, 2);
        }
        // A null nested struct is skipped rather than written empty, which the optional reads at
        // tags 3 and 4 accept.
        if (this.recRequest != null) {
            jceOutputStream.write(this.recRequest, 3);
        }
        if (this.itemInfo != null) {
            jceOutputStream.write(this.itemInfo, 4);
        }
        jceOutputStream.write(this.hasCache, 5);
        if (this.insertActionDataKey != null) {
            jceOutputStream.write(this.insertActionDataKey, 6);
        }
        if (this.channelCategoryDataKey != null) {
            jceOutputStream.write(this.channelCategoryDataKey, 7);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // A message missing tag 0 or tag 1 fails to decode, since both are marked required.
        this.channelItemId = jceInputStream.readString(0, true);
        this.pageContext = jceInputStream.readString(1, true);
        this.refreshContext = jceInputStream.readString(2, false);
        // Nested structs are decoded through the static templates. No old value is passed, so an
        // absent tag replaces the field instead of keeping it.
        this.recRequest = (RecRequestParams) jceInputStream.read(cache_recRequest, 3, false);
        this.itemInfo = (ChannelItemInfo) jceInputStream.read(cache_itemInfo, 4, false);
        // hasCache passes its current value as the fallback, so a missing tag 5 keeps what the
        // field held.
        this.hasCache = jceInputStream.read(this.hasCache, 5, false);
        // The trailing strings are optional and replace the fields outright, whether or not the
        // tag is present.
        this.insertActionDataKey = jceInputStream.readString(6, false);
        this.channelCategoryDataKey = jceInputStream.readString(7, false);
    }

    public String toString() {
        return "ChannelDataRequest { channelItemId= " + this.channelItemId + ",pageContext= " + this.pageContext + ",refreshContext= " + this.refreshContext + ",recRequest= " + this.recRequest + ",itemInfo= " + this.itemInfo + ",hasCache= " + this.hasCache + ",insertActionDataKey= " + this.insertActionDataKey + ",channelCategoryDataKey= " + this.channelCategoryDataKey + " }";
    }
}

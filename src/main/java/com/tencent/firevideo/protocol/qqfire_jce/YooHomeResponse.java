/*
 * Holds a home-page reply with a required error code and next-page flag. These are followed by
 * optional paging context, template lines, refresh and server times, a share item and user-guide
 * links at tags 2 to 8. writeTo emits the tags in ascending order and skips any object field that
 * is null. readFrom reads the same tags back, using the three static prototypes to learn the types
 * of the list and struct fields. The constructors take arguments in tag order, each adding the
 * next tag, so a caller who needs a later field must pass every earlier one.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooHomeResponse extends JceStruct {
    /**
     * Template holding one TempletLine, from which the reader knows the element type of the tag 3
     * list.
     */
    static ArrayList<TempletLine> cache_data;
    /**
     * Template telling readFrom which struct type to decode at tag 6.
     */
    static ShareItem cache_shareItem;
    /**
     * Holds one empty string so that the tag 8 list is decoded as a list of strings.
     */
    static ArrayList<String> cache_userGuideImgUrls;
    public ArrayList<TempletLine> data = null;
    /**
     * Starts true, but readFrom requires tag 1, so a decoded object always takes the value from
     * the stream. The default only matters for objects built without that argument.
     */
    public boolean hasNextPage = true;
    public int errCode = 0;
    /**
     * This and serverTime are longs written unconditionally at tags 4 and 5, so a value of 0 is
     * sent rather than omitted.
     */
    public long nextRefreshTime = 0;
    public String pageContext = "";
    public long serverTime = 0;
    public ShareItem shareItem = null;
    public ArrayList<String> userGuideImgUrls = null;
    public String userGuideH5Url = "";

    public YooHomeResponse() {
    }

    public YooHomeResponse(int errCode) {
        this.errCode = errCode;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, long nextRefreshTime) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.nextRefreshTime = nextRefreshTime;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, long nextRefreshTime, long serverTime) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.nextRefreshTime = nextRefreshTime;
        this.serverTime = serverTime;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, long nextRefreshTime, long serverTime, ShareItem shareItem) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.nextRefreshTime = nextRefreshTime;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, long nextRefreshTime, long serverTime, ShareItem shareItem, String userGuideH5Url) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.nextRefreshTime = nextRefreshTime;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
        this.userGuideH5Url = userGuideH5Url;
    }

    public YooHomeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, long nextRefreshTime, long serverTime, ShareItem shareItem, String userGuideH5Url, ArrayList<String> userGuideImgUrls) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.nextRefreshTime = nextRefreshTime;
        this.serverTime = serverTime;
        this.shareItem = shareItem;
        this.userGuideH5Url = userGuideH5Url;
        this.userGuideImgUrls = userGuideImgUrls;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        // Null strings, lists and structs are left out. For example, a response built with (0,
        // false) writes errCode 0, hasNextPage false, an empty pageContext at tag 2, 0 and 0 at
        // tags 4 and 5, and an empty userGuideH5Url at tag 7, skipping tags 3, 6 and 8.
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 3);
        }
        jceOutputStream.write(this.nextRefreshTime, 4);
        jceOutputStream.write(this.serverTime, 5);
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 6);
        }
        if (this.userGuideH5Url != null) {
            jceOutputStream.write(this.userGuideH5Url, 7);
        }
        if (this.userGuideImgUrls != null) {
            jceOutputStream.write(this.userGuideImgUrls, 8);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Only tags 0 and 1 are required. For the two longs, the current field value is the
        // fallback when the tag is absent.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
        // The raw ArrayList cast is unchecked. The element type comes from the cache_data
        // template, not from the declared generic type.
        this.data = (ArrayList) jceInputStream.read(cache_data, 3, false);
        this.nextRefreshTime = jceInputStream.read(this.nextRefreshTime, 4, false);
        this.serverTime = jceInputStream.read(this.serverTime, 5, false);
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 6, false);
        this.userGuideH5Url = jceInputStream.readString(7, false);
        this.userGuideImgUrls = (ArrayList) jceInputStream.read(cache_userGuideImgUrls, 8, false);
    }

    public String toString() {
        return "YooHomeResponse { errCode= " + this.errCode + ",hasNextPage= " + this.hasNextPage + ",pageContext= " + this.pageContext + ",data= " + this.data + ",nextRefreshTime= " + this.nextRefreshTime + ",serverTime= " + this.serverTime + ",shareItem= " + this.shareItem + ",userGuideH5Url= " + this.userGuideH5Url + ",userGuideImgUrls= " + this.userGuideImgUrls + " }";
    }

    static {
        // Each static list gets one element because the reader takes the first element as the
        // template for decoding every item.
        cache_data = new ArrayList<>();
        cache_data.add(new TempletLine());
        cache_shareItem = new ShareItem();
        cache_userGuideImgUrls = new ArrayList<>();
        cache_userGuideImgUrls.add("");
    }
}

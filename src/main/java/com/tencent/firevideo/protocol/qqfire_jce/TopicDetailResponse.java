/*
 * Holds the response for a topic detail page as a JCE struct of eleven fields. These are an error
 * code, paging state, two TempletLine lists, a banner, a theme colour, share and report data, a
 * topic type and a report context. writeTo encodes them under tags 0 to 10 and readFrom decodes
 * the same tags, using static prototype objects to tell the decoder which struct and list element
 * types to build. Every constructor resets all fields to their defaults before assigning its
 * arguments in tag order, so omitted trailing arguments keep those defaults. Only errCode at tag 0
 * is required on decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TopicDetailResponse extends JceStruct {
    /**
     * Prototypes for struct tags 4, 7 and 6 and list tags 3 and 10. They are static, so all
     * instances and all readFrom calls share the same objects.
     */
    static TopicTagBanner cache_banner = new TopicTagBanner();
    static PageReportData cache_pageReportData = new PageReportData();
    static ShareItem cache_shareItem = new ShareItem();
    /**
     * The two list prototypes start empty. The static block below gives each one TempletLine,
     * which lets the decoder see the element type.
     */
    static ArrayList<TempletLine> cache_mainData = new ArrayList<>();
    static ArrayList<TempletLine> cache_extraData = new ArrayList<>();

    public TopicTagBanner banner;
    public int errCode;
    public ArrayList<TempletLine> extraData;
    /**
     * hasNextPage defaults to true, not false, in every constructor, so a response decoded into a
     * fresh instance without tag 2 reports that another page exists.
     */
    public boolean hasNextPage;
    /**
     * mainData and extraData share the TempletLine element type but use separate tags, 3 and 10,
     * and separate prototypes.
     */
    public ArrayList<TempletLine> mainData;
    public PageReportData pageReportData;
    /**
     * pageContext at tag 1 and hasNextPage at tag 2 carry the paging state. Nothing in this class
     * links them; each is stored and encoded on its own.
     */
    public String pageContext;
    public String reportContext;
    public ShareItem shareItem;
    public String themeColor;
    public int topicType;

    /**
     * Defaults are errCode 0, hasNextPage true and topicType 0, with the three strings empty and
     * the five object fields null. A fresh instance therefore writes only tags 0, 1, 2, 5, 8 and
     * 9.
     */
    public TopicDetailResponse() {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
    }

    public TopicDetailResponse(int errCode) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
    }

    /**
     * Worked case: new TopicDetailResponse(5, "ctx") first sets all defaults, then sets errCode to
     * 5 and pageContext to ctx. hasNextPage stays true, topicType stays 0, and every list and
     * struct field stays null.
     */
    public TopicDetailResponse(int errCode, String pageContext) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    /**
     * The list argument is stored by reference, so later changes to the caller's list show up in
     * this response and in what writeTo encodes.
     */
    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
    }

    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
    }

    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner, String themeColor) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
        this.themeColor = themeColor;
    }

    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner, String themeColor, ShareItem shareItem) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
        this.themeColor = themeColor;
        this.shareItem = shareItem;
    }

    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner, String themeColor, ShareItem shareItem, PageReportData pageReportData) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
        this.themeColor = themeColor;
        this.shareItem = shareItem;
        this.pageReportData = pageReportData;
    }

    /**
     * topicType is a plain int with no range check; any value given here is written at tag 8.
     */
    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner, String themeColor, ShareItem shareItem, PageReportData pageReportData, int topicType) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
        this.themeColor = themeColor;
        this.shareItem = shareItem;
        this.pageReportData = pageReportData;
        this.topicType = topicType;
    }

    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner, String themeColor, ShareItem shareItem, PageReportData pageReportData, int topicType, String reportContext) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
        this.themeColor = themeColor;
        this.shareItem = shareItem;
        this.pageReportData = pageReportData;
        this.topicType = topicType;
        this.reportContext = reportContext;
    }

    /**
     * This form covers every tag. A null argument for any object or string field is stored as
     * null, and writeTo then leaves its tag out.
     */
    public TopicDetailResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<TempletLine> mainData, TopicTagBanner banner, String themeColor, ShareItem shareItem, PageReportData pageReportData, int topicType, String reportContext, ArrayList<TempletLine> extraData) {
        this.errCode = 0;
        this.pageContext = "";
        this.hasNextPage = true;
        this.mainData = null;
        this.banner = null;
        this.themeColor = "";
        this.shareItem = null;
        this.pageReportData = null;
        this.topicType = 0;
        this.reportContext = "";
        this.extraData = null;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.mainData = mainData;
        this.banner = banner;
        this.themeColor = themeColor;
        this.shareItem = shareItem;
        this.pageReportData = pageReportData;
        this.topicType = topicType;
        this.reportContext = reportContext;
        this.extraData = extraData;
    }

    static {
        // One placeholder TempletLine per prototype list; the decoder reads the element type of
        // tags 3 and 10 from it.
        cache_mainData.add(new TempletLine());
        cache_extraData.add(new TempletLine());
    }

    /**
     * Tags are written in ascending order. The three primitives at tags 0, 2 and 8 are always
     * written, while each reference field is written only when non-null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        jceOutputStream.write(this.hasNextPage, 2);
        if (this.mainData != null) {
            jceOutputStream.write(this.mainData, 3);
        }
        if (this.banner != null) {
            jceOutputStream.write(this.banner, 4);
        }
        if (this.themeColor != null) {
            jceOutputStream.write(this.themeColor, 5);
        }
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 6);
        }
        if (this.pageReportData != null) {
            jceOutputStream.write(this.pageReportData, 7);
        }
        jceOutputStream.write(this.topicType, 8);
        if (this.reportContext != null) {
            jceOutputStream.write(this.reportContext, 9);
        }
        if (this.extraData != null) {
            jceOutputStream.write(this.extraData, 10);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // errCode is the only required tag, so a message without tag 0 fails to decode, while
        // every later tag may be absent.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        // The current hasNextPage is passed here, and the current topicType at tag 8, so an absent
        // tag keeps whatever the instance already held; on a fresh instance that is true and 0.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 2, false);
        // The raw ArrayList cast relies on the TempletLine element in cache_mainData; tag 10 below
        // works the same way with cache_extraData.
        this.mainData = (ArrayList) jceInputStream.read(cache_mainData, 3, false);
        this.banner = (TopicTagBanner) jceInputStream.read(cache_banner, 4, false);
        // String tags 1, 5 and 9 get no prior value, so an absent one can leave its field null,
        // and writeTo then skips that tag.
        this.themeColor = jceInputStream.readString(5, false);
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 6, false);
        this.pageReportData = (PageReportData) jceInputStream.read(cache_pageReportData, 7, false);
        this.topicType = jceInputStream.read(this.topicType, 8, false);
        this.reportContext = jceInputStream.readString(9, false);
        this.extraData = (ArrayList) jceInputStream.read(cache_extraData, 10, false);
    }

    /**
     * Lists and nested structs are printed through their own toString; null fields print as null.
     */
    public String toString() {
        return "TopicDetailResponse { errCode= " + this.errCode + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",mainData= " + this.mainData + ",banner= " + this.banner + ",themeColor= " + this.themeColor + ",shareItem= " + this.shareItem + ",pageReportData= " + this.pageReportData + ",topicType= " + this.topicType + ",reportContext= " + this.reportContext + ",extraData= " + this.extraData + " }";
    }
}

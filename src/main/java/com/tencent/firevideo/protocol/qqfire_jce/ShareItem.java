/*
 * Holds the content of one share (link, titles, image, text, style, picture and extended-item
 * lists, a counter, a string-to-string config map and page report data) and converts it to and
 * from the JCE tagged binary format. writeTo emits each field under a fixed numeric tag, and
 * readFrom pulls each field back by the same tag. The tag numbers, not the field order in the
 * class, are therefore the wire contract. The static cache_ objects are built once when the class
 * loads and are shared by every instance as type samples for decoding the nested list, map and
 * struct fields. readFrom requires no tag, so every field is optional on the wire.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ShareItem extends JceStruct {

    /**
     * Each cache_ field holds a sample that tells the decoder which element, key, value or struct
     * type to build, since generic type arguments are erased at run time. The same objects are
     * shared by all instances, and nothing here changes them after the static block.
     */
    static ArrayList<PicData> cache_sharePicList;
    static ArrayList<ExtendShareItem> cache_extendShareItemList;
    static Map<String, String> cache_shareConfigs;
    static PageReportData cache_pageData;

    static {
        cache_sharePicList = new ArrayList<>();
        cache_sharePicList.add(new PicData());
        cache_extendShareItemList = new ArrayList<>();
        cache_extendShareItemList.add(new ExtendShareItem());
        cache_shareConfigs = new HashMap<>();
        cache_shareConfigs.put("", "");
        cache_pageData = new PageReportData();
    }

    /**
     * String fields default to empty, so a fresh object writes every string tag. The list, map and
     * struct fields default to null, and writeTo treats null as absent.
     */
    public String shareUrl = "";
    public String shareTitle = "";
    public String shareSubtitle = "";
    public String shareImgUrl = "";
    public String shareSingleTitle = "";
    public String shareContent = "";
    public String shareContentTail = "";
    /**
     * A byte with no null state, so writeTo always sends it under tag 8, even when it is 0.
     */
    public byte shareStyle = 0;
    public ArrayList<PicData> sharePicList = null;
    public String shareDataKey = "";
    /**
     * Always written under tag 11 as a long, including when it is 0.
     */
    public long shareCount = 0;
    public ArrayList<ExtendShareItem> extendShareItemList = null;
    public String shareShowTitle = "";
    public Map<String, String> shareConfigs = null;
    public PageReportData pageData = null;

    public ShareItem() {

    }

    /**
     * The constructors set a growing prefix of fields in declaration order, from shareUrl up to
     * pageData. Any field not passed keeps its default: for example, new ShareItem(url, title)
     * leaves shareStyle at 0 and sharePicList null.
     */
    public ShareItem(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public ShareItem(String shareUrl, String shareTitle) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * in this item and in what writeTo sends.
     */
    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList, String shareDataKey) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
        this.shareDataKey = shareDataKey;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList, String shareDataKey, long shareCount) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
        this.shareDataKey = shareDataKey;
        this.shareCount = shareCount;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList, String shareDataKey, long shareCount, ArrayList<ExtendShareItem> extendShareItemList) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
        this.shareDataKey = shareDataKey;
        this.shareCount = shareCount;
        this.extendShareItemList = extendShareItemList;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList, String shareDataKey, long shareCount, ArrayList<ExtendShareItem> extendShareItemList, String shareShowTitle) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
        this.shareDataKey = shareDataKey;
        this.shareCount = shareCount;
        this.extendShareItemList = extendShareItemList;
        this.shareShowTitle = shareShowTitle;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList, String shareDataKey, long shareCount, ArrayList<ExtendShareItem> extendShareItemList, String shareShowTitle, Map<String, String> shareConfigs) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
        this.shareDataKey = shareDataKey;
        this.shareCount = shareCount;
        this.extendShareItemList = extendShareItemList;
        this.shareShowTitle = shareShowTitle;
        this.shareConfigs = shareConfigs;
    }

    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList, String shareDataKey, long shareCount, ArrayList<ExtendShareItem> extendShareItemList, String shareShowTitle, Map<String, String> shareConfigs, PageReportData pageData) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
        this.shareDataKey = shareDataKey;
        this.shareCount = shareCount;
        this.extendShareItemList = extendShareItemList;
        this.shareShowTitle = shareShowTitle;
        this.shareConfigs = shareConfigs;
        this.pageData = pageData;
    }

    /**
     * Reference fields are written only when non-null, so a null leaves its tag out of the stream.
     * The byte and long fields are always written. Tags run 0 to 3 and then 5 to 15; nothing here
     * writes or reads tag 4. Tags go out in ascending order, the same order readFrom uses.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.shareUrl) {
            _os.write(this.shareUrl, 0);
        }
        if (null != this.shareTitle) {
            _os.write(this.shareTitle, 1);
        }
        if (null != this.shareSubtitle) {
            _os.write(this.shareSubtitle, 2);
        }
        if (null != this.shareImgUrl) {
            _os.write(this.shareImgUrl, 3);
        }
        if (null != this.shareSingleTitle) {
            _os.write(this.shareSingleTitle, 5);
        }
        if (null != this.shareContent) {
            _os.write(this.shareContent, 6);
        }
        if (null != this.shareContentTail) {
            _os.write(this.shareContentTail, 7);
        }
        _os.write(this.shareStyle, 8);
        if (null != this.sharePicList) {
            _os.write(this.sharePicList, 9);
        }
        if (null != this.shareDataKey) {
            _os.write(this.shareDataKey, 10);
        }
        _os.write(this.shareCount, 11);
        if (null != this.extendShareItemList) {
            _os.write(this.extendShareItemList, 12);
        }
        if (null != this.shareShowTitle) {
            _os.write(this.shareShowTitle, 13);
        }
        if (null != this.shareConfigs) {
            _os.write(this.shareConfigs, 14);
        }
        if (null != this.pageData) {
            _os.write(this.pageData, 15);
        }
    }

    /**
     * Every read passes false for required, so a missing tag is not an error. Each read scans
     * forward for its tag, so the calls must keep the same ascending tag order that writeTo uses.
     */
    public void readFrom(JceInputStream _is) {
        this.shareUrl = _is.readString(0, false);
        this.shareTitle = _is.readString(1, false);
        this.shareSubtitle = _is.readString(2, false);
        this.shareImgUrl = _is.readString(3, false);
        this.shareSingleTitle = _is.readString(5, false);
        this.shareContent = _is.readString(6, false);
        this.shareContentTail = _is.readString(7, false);
        // For primitives the current value is the fallback. If tag 8 is absent, shareStyle keeps
        // what it held, which is 0 on a fresh object.
        this.shareStyle = _is.read(this.shareStyle, 8, false);
        // Unchecked cast. The decoder builds the list using the sample PicData in
        // cache_sharePicList as its element type.
        this.sharePicList = (ArrayList<PicData>) _is.read(cache_sharePicList, 9, false);
        this.shareDataKey = _is.readString(10, false);
        // Same fallback rule as shareStyle: a stream with no tag 11 leaves shareCount unchanged, 0
        // when freshly constructed.
        this.shareCount = _is.read(this.shareCount, 11, false);
        this.extendShareItemList = (ArrayList<ExtendShareItem>) _is.read(cache_extendShareItemList, 12, false);
        this.shareShowTitle = _is.readString(13, false);
        // The single sample entry in cache_shareConfigs gives the decoder the String key and
        // String value types for tag 14.
        this.shareConfigs = (Map<String, String>) _is.read(cache_shareConfigs, 14, false);
        // cache_pageData names the struct type to decode at tag 15, and the result is cast back to
        // PageReportData.
        this.pageData = (PageReportData) _is.read(cache_pageData, 15, false);
    }

    /**
     * Prints the fields in declaration order. String concatenation prints null references as
     * "null", and the nested lists, map and pageData print through their own toString.
     */
    public String toString() {
        return "ShareItem { shareUrl= " + this.shareUrl + ",shareTitle= " + this.shareTitle + ",shareSubtitle= " + this.shareSubtitle + ",shareImgUrl= " + this.shareImgUrl + ",shareSingleTitle= " + this.shareSingleTitle + ",shareContent= " + this.shareContent + ",shareContentTail= " + this.shareContentTail + ",shareStyle= " + this.shareStyle + ",sharePicList= " + this.sharePicList + ",shareDataKey= " + this.shareDataKey + ",shareCount= " + this.shareCount + ",extendShareItemList= " + this.extendShareItemList + ",shareShowTitle= " + this.shareShowTitle + ",shareConfigs= " + this.shareConfigs + ",pageData= " + this.pageData + " }";
    }

}

/*
 * Holds a titled banner with subtitle, image address, a nested TemplateInfo, a list of KVItem
 * entries and a ShareItem, encoded as a JCE struct under tags 0 to 5. writeTo always writes the
 * title at tag 0 and skips any other field that is null, while readFrom requires only tag 0 and
 * treats the rest as optional. The static cache_ fields are handed to the decoder so it knows
 * which type to build for the struct and list tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TemplateBanner extends JceStruct {
    /**
     * Decode templates: readFrom passes these to the stream as type templates, and the decoder's
     * returned value is what gets stored in the instance field.
     */
    static TemplateInfo cache_templateInfo = new TemplateInfo();
    static ArrayList<KVItem> cache_detailInfo = new ArrayList<>();
    /**
     * Declared without an initialiser and filled in by the static block below; static initialisers
     * run in source order, so it is set before any readFrom can use it.
     */
    static ShareItem cache_shareItem;

    public String title = "";

    public String subTitle = "";

    public String imgUrl = "";

    public TemplateInfo templateInfo = null;

    public ArrayList<KVItem> detailInfo = null;

    public ShareItem shareItem = null;

    // Prototype elements used by JceInputStream to decode the list and struct fields
    static {
        KVItem item = new KVItem();
        cache_detailInfo.add(item);
        cache_shareItem = new ShareItem();
    }

    public TemplateBanner() {

    }

    public TemplateBanner(String title) {
        this.title = title;
    }

    public TemplateBanner(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public TemplateBanner(String title, String subTitle, String imgUrl) {
        this.title = title;
        this.subTitle = subTitle;
        this.imgUrl = imgUrl;
    }

    public TemplateBanner(String title, String subTitle, String imgUrl, TemplateInfo templateInfo) {
        this.title = title;
        this.subTitle = subTitle;
        this.imgUrl = imgUrl;
        this.templateInfo = templateInfo;
    }

    public TemplateBanner(String title, String subTitle, String imgUrl, TemplateInfo templateInfo, ArrayList<KVItem> detailInfo) {
        this.title = title;
        this.subTitle = subTitle;
        this.imgUrl = imgUrl;
        this.templateInfo = templateInfo;
        this.detailInfo = detailInfo;
    }

    public TemplateBanner(String title, String subTitle, String imgUrl, TemplateInfo templateInfo, ArrayList<KVItem> detailInfo, ShareItem shareItem) {
        this.title = title;
        this.subTitle = subTitle;
        this.imgUrl = imgUrl;
        this.templateInfo = templateInfo;
        this.detailInfo = detailInfo;
        this.shareItem = shareItem;
    }

    /**
     * Tag numbers here must match readFrom, and an optional field left null is simply omitted; for
     * example a banner built with only a title writes tags 0 to 2 (the empty strings are not null)
     * and nothing for tags 3 to 5.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.title, 0);
        if (null != this.subTitle) {
            _os.write(this.subTitle, 1);
        }
        if (null != this.imgUrl) {
            _os.write(this.imgUrl, 2);
        }
        if (null != this.templateInfo) {
            _os.write(this.templateInfo, 3);
        }
        if (null != this.detailInfo) {
            _os.write(this.detailInfo, 4);
        }
        if (null != this.shareItem) {
            _os.write(this.shareItem, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, true);
        this.subTitle = _is.readString(1, false);
        this.imgUrl = _is.readString(2, false);
        this.templateInfo = (TemplateInfo) _is.read(cache_templateInfo, 3, false);
        // Unchecked cast: the decoded list is typed from the one-element prototype list, so the
        // element in cache_detailInfo must stay a KVItem.
        this.detailInfo = (ArrayList<KVItem>) _is.read(cache_detailInfo, 4, false);
        this.shareItem = (ShareItem) _is.read(cache_shareItem, 5, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("TemplateBanner { ");
        ret.append("title= ").append(this.title).append(",");
        ret.append("subTitle= ").append(this.subTitle).append(",");
        ret.append("imgUrl= ").append(this.imgUrl).append(",");
        ret.append("templateInfo= ").append(this.templateInfo).append(",");
        ret.append("detailInfo= ").append(this.detailInfo).append(",");
        ret.append("shareItem= ").append(this.shareItem);
        ret.append(" }");
        return ret.toString();
    }

}

/*
 * Carries the content of one share: the base ShareContent fields plus extras such as a cover image
 * URL, a style byte, source info, a picture list and a key-value list. It is built empty, from
 * explicit strings, or from a protocol ShareItem, and mergeShareItem can later lay a newer
 * ShareItem over it. writeToParcel and the CREATOR's readFromParcel move it across a Parcel and
 * must agree field for field. copy2, which copy and clone also return, makes the shallow duplicate
 * that ShareSession keeps.
 */
package com.tencent.firevideo.common.base.share.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.PicData;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ShareContent;

import com.tencent.qqlive.share.SharePicture;

import java.util.ArrayList;
import java.util.List;

public class ShareData extends ShareContent {

    /**
     * Rebuilds a ShareData from a Parcel by reading the base fields first and then this class's
     * own fields, in the order they were written.
     */
    public static final Parcelable.Creator<ShareData> CREATOR = new Parcelable.Creator<ShareData>() {

        @Override
        public ShareData createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }

        public ShareData readFromParcel(final Parcel parcel) {
            // The ShareData class loader is used for every list and parcelable read, so list
            // elements resolve against the classes this code was loaded with.
            ClassLoader loader = ShareData.class.getClassLoader();
            final ShareData shareData = new ShareData();
            // These reads must follow the order in which ShareContent.writeToParcel writes its
            // fields; a single position out of step shifts every value read after it.
            shareData.setTitle(parcel.readString());
            shareData.setText(parcel.readString());
            shareData.setTargetUrl(parcel.readString());
            shareData.setImageUrl(parcel.readString());
            shareData.setLinkUrl(parcel.readString());
            shareData.setExtra(parcel.readString());
            shareData.setPictures(parcel.readArrayList(loader));
            shareData.setCircleVideoUrls(parcel.readArrayList(loader));
            shareData.setQqUrl(parcel.readString());
            shareData.setWxUrl(parcel.readString());
            shareData.setWeiboText(parcel.readString());
            // The share type travels as an int and is mapped back through
            // ShareContentType.fromValue.
            shareData.setShareType(ShareContentType.fromValue(parcel.readInt()));
            shareData.setImageResId(parcel.readInt());
            shareData.setThumbnail(parcel.<Bitmap>readParcelable(loader));
            // Booleans travel as ints, and only 1 is read as true.
            shareData.setSilent(parcel.readInt() == 1);
            shareData.setForceWeb(parcel.readInt() == 1);
            shareData.setEnabled(parcel.readInt() == 1);

            // From here the reads mirror this class's writeToParcel field by field. shareItem and
            // the fields from contentTail down are not in the parcel, so after unparcelling they
            // hold their defaults.
            shareData.imageUrl2 = parcel.readString();
            shareData.style = parcel.readByte();

            shareData.sourceType = parcel.readInt();
            shareData.sourceId = parcel.readString();
            shareData.extraInfo = parcel.readString();
            shareData.picList = parcel.readArrayList(loader);
            shareData.extraFlags = parcel.readInt();
            shareData.shareUrl = parcel.readString();
            shareData.kvList = parcel.readArrayList(loader);

            return shareData;
        }
    };

    /**
     * Cover image URL, filled from shareImgUrl or setImageUrls; it is empty until then.
     */
    private String imageUrl2 = "";
    private ShareItem shareItem;

    /**
     * Stays -1 until setSourceInfo stores a source.
     */
    private int sourceType = -1;
    private String sourceId = "";
    private String extraInfo = "";
    private int extraFlags;

    /**
     * Is 2 unless a ShareItem or a parcel supplies another value.
     */
    private byte style = 2;

    /**
     * Starts as an empty list so the ShareItem constructor can addAll into it; a parcel read or
     * copy2 replaces the reference instead.
     */
    private ArrayList<PicData> picList = new ArrayList<>();
    private String shareUrl;
    private ArrayList<KVItem> kvList;

    private String contentTail;
    private String singleTitle;
    /** Mini-program name and path a page gives for its share. */
    private String programName;
    private String path;
    private boolean localOnly;
    private boolean copyLinkVisible;
    private boolean showLinkCard;

    public ShareData() {
        super();
    }

    public ShareData(String shareTitle, String shareSubtitle,
                     String shareSingleTitle,
                     String shareContent, String shareContentTail,
                     List<String> sharePicList, String shareUrl) {
        super(shareTitle, shareSubtitle, shareSingleTitle, shareContent, shareContentTail, sharePicList, shareUrl);
    }

    public ShareData(ShareItem source) {
        // Maps the ShareItem onto the base fields with a fixed pairing: shareUrl to extra,
        // shareSubtitle to text, shareSingleTitle to targetUrl, shareContent to linkUrl and
        // shareContentTail to imageUrl. The setters below and mergeShareItem reuse this pairing. A
        // null source leaves an empty ShareData whose shareItem is null.
        if (source != null) {
            shareItem = source;
            setExtra(source.shareUrl);
            setTitle(source.shareTitle);
            setText(source.shareSubtitle);
            imageUrl2 = source.shareImgUrl;
            setTargetUrl(source.shareSingleTitle);
            setLinkUrl(source.shareContent);
            setImageUrl(source.shareContentTail);
            style = source.shareStyle;

            // The raw PicData list is kept in picList and is also turned into pictures below.
            if (!MiscUtils.isEmpty(source.sharePicList)) {
                picList.addAll(source.sharePicList);
            }

            // The cover goes in first as a clear picture, with the same URL for image and
            // thumbnail. Each PicData with a non-empty imgUrl follows as a non-clear picture, so a
            // cover plus three valid pics gives four addPicture calls.
            if (!TextUtils.isEmpty(source.shareImgUrl)) {
                addPicture(source.shareImgUrl, source.shareImgUrl, true);
            }

            if (!MiscUtils.isEmpty(source.sharePicList)) {
                for (int i = 0, size = source.sharePicList.size(); i < size; ++i) {
                    PicData pic = source.sharePicList.get(i);
                    if (pic != null && !TextUtils.isEmpty(pic.imgUrl)) {
                        addPicture(pic.imgUrl, pic.thumbUrl, false);
                    }
                }
            }
        }
    }

    /**
     * clone and copy both return copy2, so all three give the same shallow duplicate.
     */
    @Override
    public Object clone() {
        return copy2();
    }

    @Override
    public ShareData copy() {
        return copy2();
    }

    public ShareItem getShareItem() {
        return shareItem;
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    /**
     * Type and id are only ever set together, as a pair.
     */
    public void setSourceInfo(int sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setKvList(ArrayList<KVItem> kvList) {
        this.kvList = kvList;
    }

    public ArrayList<KVItem> getKvList() {
        return kvList;
    }

    public String getContentTail() {
        return contentTail;
    }

    public void setContentTail(String contentTail) {
        this.contentTail = contentTail;
    }

    public String getSingleTitle() {
        return singleTitle;
    }

    public void setSingleTitle(String singleTitle) {
        this.singleTitle = singleTitle;
    }

    /** The subtitle is the base class's text, as in the ShareItem constructor. */
    public void setSubTitle(String subTitle) {
        setText(subTitle);
    }

    /** The link shared and copied is the base class's extra, as in the ShareItem constructor. */
    public void setUrl(String url) {
        setExtra(url);
    }

    /** The content is the base class's link url, as in the ShareItem constructor. */
    public void setContent(String content) {
        setLinkUrl(content);
    }

    /** The cover image: kept as imageUrl2 and added to the pictures, like shareImgUrl. */
    public void setImageUrls(String imageUrl, String thumbUrl, boolean isClear) {
        // imageUrl2 is overwritten even by an empty or null URL, but a picture is added only when
        // the URL is non-empty.
        imageUrl2 = imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            addPicture(imageUrl, thumbUrl, isClear);
        }
    }

    public void setPicList(ArrayList<SharePicture> pictures) {
        setPictures(pictures);
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setCopyLinkVisible(boolean copyLinkVisible) {
        this.copyLinkVisible = copyLinkVisible;
    }

    public void setShowLinkCard(boolean showLinkCard) {
        this.showLinkCard = showLinkCard;
    }

    /**
     * Each text field takes the ShareItem's value when that value is non-empty and otherwise keeps
     * its current value, using the same pairing as the ShareItem constructor. Pictures are
     * appended after the existing ones, while picList, imageUrl2 and style are left unchanged. A
     * null source changes nothing.
     */
    public void mergeShareItem(ShareItem source) {
        if (source != null) {
            shareItem = source;
            setTitle(chooseNonEmpty(getTitle(), source.shareTitle));
            setText(chooseNonEmpty(getText(), source.shareSubtitle));
            setLinkUrl(chooseNonEmpty(getLinkUrl(), source.shareContent));
            setImageUrl(chooseNonEmpty(getImageUrl(), source.shareContentTail));
            setTargetUrl(chooseNonEmpty(getTargetUrl(), source.shareSingleTitle));
            setExtra(chooseNonEmpty(getExtra(), source.shareUrl));

            if (!TextUtils.isEmpty(source.shareImgUrl)) {
                addPicture(source.shareImgUrl, source.shareImgUrl, true);
            }

            if (!MiscUtils.isEmpty(source.sharePicList)) {
                for (int i = 0, size = source.sharePicList.size(); i < size; ++i) {
                    PicData pic = source.sharePicList.get(i);
                    if (pic != null && !TextUtils.isEmpty(pic.imgUrl)) {
                        addPicture(pic.imgUrl, pic.thumbUrl, false);
                    }
                }
            }
        }
    }

    private String chooseNonEmpty(String origin, String newer) {
        // Returns newer unless it is null or empty. For example, origin "A" with newer "" gives
        // "A", and origin "A" with newer "B" gives "B".
        return !TextUtils.isEmpty(newer) ? newer : origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, which is the order readFromParcel expects; the writes below
        // must stay in step with its reads.
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl2);
        // style is written as a single byte to match readByte on the reading side.
        dest.writeByte(style);
        dest.writeInt(sourceType);
        dest.writeString(sourceId);
        dest.writeString(extraInfo);
        dest.writeList(picList);
        dest.writeInt(extraFlags);
        dest.writeString(shareUrl);
        dest.writeList(kvList);
    }

    public ShareData copy2() {
        // Base fields are copied through their setters and this class's fields by direct
        // assignment. shareItem, picList and kvList are assigned by reference, so the copy and the
        // source share those objects, and a list changed through one is seen through the other.
        final ShareData newData = new ShareData();

        newData.setTitle(getTitle());
        newData.setText(getText());
        newData.setTargetUrl(getTargetUrl());
        newData.setImageUrl(getImageUrl());
        newData.setLinkUrl(getLinkUrl());
        newData.setExtra(getExtra());
        newData.setPictures(getPictures());
        newData.setCircleVideoUrls(getCircleVideoUrls());
        newData.setQqUrl(getQqUrl());
        newData.setWxUrl(getWxUrl());
        newData.setWeiboText(getWeiboText());
        newData.setShareType(getShareType());
        newData.setImageResId(getImageResId());
        newData.setThumbnail(getThumbnail());
        newData.setSilent(isSilent());
        newData.setForceWeb(isForceWeb());
        newData.setEnabled(isEnabled());

        newData.imageUrl2 = imageUrl2;
        newData.style = style;
        newData.shareItem = shareItem;
        newData.sourceType = sourceType;
        newData.sourceId = sourceId;
        newData.extraInfo = extraInfo;
        newData.picList = picList;
        newData.extraFlags = extraFlags;
        newData.shareUrl = shareUrl;
        newData.kvList = kvList;
        return newData;
    }
}

/*
 * Carries everything one share needs, including title, texts, URLs, a picture list, video entries,
 * type, image resource, thumbnail bitmap and flags, and passes it between components as a
 * Parcelable. Both constructors turn null strings into empty strings and create fresh lists, but
 * setters store exactly what they are given, null included. writeToParcel and the CREATOR's
 * readContent must list fields in the same order. copy and clone build a new object that shares
 * the same lists and bitmap with the original.
 */
package com.tencent.qqlive.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.CircleShortVideoUrl;
import com.tencent.qqlive.share.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShareContent implements Parcelable, Cloneable {

    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    private String linkUrl;
    private String extra;
    private ArrayList<SharePicture> pictures;
    private ArrayList<CircleShortVideoUrl> circleVideoUrls;
    private String qqUrl;
    private String wxUrl;
    private String weiboText;

    /**
     * Default type unless set; stored in parcels as its int value.
     */
    private ShareContentType shareType = ShareContentType.Default;
    private int imageResId;
    private Bitmap thumbnail;
    private boolean silent = false;
    private boolean forceWeb = false;
    /**
     * Defaults to true, while silent and forceWeb default to false.
     */
    private boolean enabled = true;

    /**
     * Returns copy(), so clone is shallow as well.
     */
    @Override
    protected Object clone() {
        return this.copy();
    }

    public ShareContent() {

        this.title = "";
        this.text = "";
        this.targetUrl = "";
        this.imageUrl = "";
        this.linkUrl = "";
        this.extra = "";
        this.pictures = new ArrayList<>();
        this.circleVideoUrls = new ArrayList<>();
        this.qqUrl = "";
        this.wxUrl = "";
        this.weiboText = "";
        // Both constructors set this drawable as the fallback image resource.
        this.imageResId = ShareResources.drawable.share_img_circle_default;
    }

    /**
     * Unlike the no-argument constructor, this one leaves qqUrl and wxUrl null, so isMiniProgram
     * stays false until both are set.
     */
    public ShareContent(String title, String text, String targetUrl, String linkUrl, String imageUrl, List<String> pictures, String extra) {
        this.title = title == null ? "" : title;
        this.targetUrl = targetUrl == null ? "" : targetUrl;
        this.text = text == null ? "" : text;
        this.linkUrl = linkUrl == null ? "" : linkUrl;
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        this.extra = extra == null ? "" : extra;
        this.pictures = new ArrayList<>();
        if (!AppUtils2.isCollectionEmpty(pictures)) {
            for (String picture : pictures) {
                // Each plain URL becomes a picture whose thumbnail URL is the same string.
                this.pictures.add(new SharePicture(picture, picture));
            }
        }
        this.circleVideoUrls = new ArrayList<>();
        this.weiboText = "";
        this.imageResId = ShareResources.drawable.share_img_circle_default;
    }

    /**
     * Appends one picture, and isClear empties the existing list first. An empty url adds nothing,
     * and an empty thumbUrl falls back to url. Example: addPicture("a", "", true) on a list of two
     * leaves one entry with both URLs "a".
     */
    public void addPicture(String url, String thumbUrl, boolean isClear) {
        if (pictures == null) {
            pictures = new ArrayList<>();
        } else if (isClear){
            pictures.clear();
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = url;
            }
            pictures.add(new SharePicture(url, thumbUrl));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getExtra() {
        return extra;
    }

    public ArrayList<SharePicture> getPictures() {
        return pictures;
    }

    public ArrayList<CircleShortVideoUrl> getCircleVideoUrls() {
        return circleVideoUrls;
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public String getWxUrl() {
        return wxUrl;
    }

    public String getWeiboText() {
        return weiboText;
    }

    public ShareContentType getShareType() {
        return shareType;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isForceWeb() {
        return forceWeb;
    }

    public void setForceWeb(boolean forceWeb) {
        this.forceWeb = forceWeb;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setShareType(ShareContentType shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPictures(ArrayList<SharePicture> pictures) {
        this.pictures = pictures;
    }

    public void setCircleVideoUrls(ArrayList<CircleShortVideoUrl> circleVideoUrls) {
        this.circleVideoUrls = circleVideoUrls;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    public void setWxUrl(String wxUrl) {
        this.wxUrl = wxUrl;
    }

    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(targetUrl);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(extra);
        // writeList stores each SharePicture with its class name, which readArrayList in
        // readContent resolves through ShareContent's class loader.
        dest.writeList(pictures);
        dest.writeList(circleVideoUrls);
        dest.writeString(qqUrl);
        dest.writeString(wxUrl);
        dest.writeString(weiboText);
        // The enum is written as its int value, and fromValue maps it back on read.
        dest.writeInt(shareType.getValue());
        dest.writeInt(imageResId);
        dest.writeParcelable(thumbnail, 0);
        // Booleans travel as 1 or 0 ints; on read, only 1 counts as true.
        dest.writeInt(silent ? 1 : 0);
        dest.writeInt(forceWeb ? 1: 0);
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        public ShareContent createFromParcel(Parcel in) {
            return readContent(in);
        }

        public ShareContent[] newArray(int size) {
            return newContentArray(size);
        }

        // Reads values in exactly the order writeToParcel wrote them, overwriting every default
        // set by the no-argument constructor.
        public ShareContent readContent(Parcel in) {
            ClassLoader classLoader = ShareContent.class.getClassLoader();
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(in.readString());
            shareContent.setText(in.readString());
            shareContent.setTargetUrl(in.readString());
            shareContent.setImageUrl(in.readString());
            shareContent.setLinkUrl(in.readString());
            shareContent.setExtra(in.readString());
            shareContent.setPictures(in.readArrayList(classLoader));
            shareContent.setCircleVideoUrls(in.readArrayList(classLoader));
            shareContent.setQqUrl(in.readString());
            shareContent.setWxUrl(in.readString());
            shareContent.setWeiboText(in.readString());
            shareContent.setShareType(ShareContentType.fromValue(in.readInt()));
            shareContent.setImageResId(in.readInt());
            shareContent.setThumbnail((Bitmap) in.readParcelable(classLoader));
            shareContent.setSilent(in.readInt() == 1);
            shareContent.setForceWeb(in.readInt() == 1);
            shareContent.setEnabled(in.readInt() == 1);
            return shareContent;
        }

        public ShareContent[] newContentArray(int size) {
            return new ShareContent[size];
        }
    };

    /**
     * Shallow: the strings are immutable, but the pictures and circleVideoUrls lists and the
     * thumbnail are the same objects, so adding a picture to the copy also changes the original.
     */
    protected ShareContent copy() {
        ShareContent content = new ShareContent();
        content.setTitle(title);
        content.setText(text);
        content.setTargetUrl(targetUrl);
        content.setImageUrl(imageUrl);
        content.setLinkUrl(linkUrl);
        content.setExtra(extra);
        content.setPictures(pictures);
        content.setCircleVideoUrls(circleVideoUrls);
        content.setQqUrl(qqUrl);
        content.setWxUrl(wxUrl);
        content.setWeiboText(weiboText);
        content.setShareType(shareType);
        content.setImageResId(imageResId);
        content.setThumbnail(thumbnail);
        content.setSilent(silent);
        content.setForceWeb(forceWeb);
        content.setEnabled(enabled);
        return content;
    }

    /**
     * Returns the first picture's thumbnail URL, which SharePicture replaces with its main URL
     * when empty, or null when AppUtils2 reports the list empty.
     */
    public String getFirstPictureUrl() {
        if (!AppUtils2.isCollectionEmpty(pictures)) {
            SharePicture picture = pictures.get(0);
            return picture.getThumbUrl();
        }
        return null;
    }

    public boolean isMiniProgram() {
        // True only when both wxUrl and qqUrl are non-empty.
        return !TextUtils.isEmpty(wxUrl) && !TextUtils.isEmpty(qqUrl);
    }

    public enum ShareContentType {
        Default(0),
        Image(1), // 直接使用图片方式
        Emoji(2), // 使用带Emoji表情的表情对象分享
        LinkCard(3); // 是否使用图文混合卡片分享

        private final int value;

        ShareContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; an unknown value such as 7 falls back to Default
         * rather than failing.
         */
        public static ShareContentType fromValue(int value) {
            if (values() != null) {
                for (ShareContentType t : values()) {
                    if (t.getValue() == value) {
                        return t;
                    }
                }
            }

            return Default;
        }
    }
}

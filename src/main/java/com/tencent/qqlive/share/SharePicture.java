/*
 * Immutable pair of an image URL and its thumbnail URL that can be sent through a Parcel.
 */
package com.tencent.qqlive.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SharePicture implements Parcelable {

    private final String url;
    private final String thumbUrl;

    public SharePicture(String url, String thumbUrl) {
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    /**
     * Never returns null: a null url reads as an empty string.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * An empty or null thumbnail falls back to getUrl, so ("a", "") gives "a".
     */
    public String getThumbUrl() {
        if(TextUtils.isEmpty(thumbUrl)){
            return getUrl();
        }

        return thumbUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Raw fields are written, nulls included, in the order readPicture reads them back, so the
        // getter fallbacks still apply after unparcelling.
        dest.writeString(url);
        dest.writeString(thumbUrl);
    }

    public static final Creator<SharePicture> CREATOR = new Creator<SharePicture>() {
        public SharePicture createFromParcel(Parcel in) {
            return readPicture(in);
        }

        public SharePicture[] newArray(int size) {
            return newPictureArray(size);
        }

        public SharePicture readPicture(Parcel in) {
            String url = in.readString();
            String thumbUrl = in.readString();
            return new SharePicture(url, thumbUrl);
        }

        public SharePicture[] newPictureArray(int size) {
            return new SharePicture[size];
        }
    };
}

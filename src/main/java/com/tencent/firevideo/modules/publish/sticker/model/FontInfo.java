package com.tencent.firevideo.modules.publish.sticker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text of a sticker: what it shows, its colour, its default and length limit, and its font.
 */
public class FontInfo implements Parcelable {
    public String color = "";
    public String text = "";
    public String defaultText = "";
    public int maxLength;
    public String fontPath = "";
    public String fontId = "";
    public String url = "";
    private boolean edited;

    public FontInfo() {
    }

    protected FontInfo(Parcel in) {
        color = in.readString();
        text = in.readString();
        defaultText = in.readString();
        maxLength = in.readInt();
        fontPath = in.readString();
        fontId = in.readString();
        url = in.readString();
        edited = in.readByte() != 0;
    }

    public FontInfo copy() {
        FontInfo info = new FontInfo();
        info.color = color;
        info.text = text;
        info.defaultText = defaultText;
        info.maxLength = maxLength;
        info.fontPath = fontPath;
        info.fontId = fontId;
        info.url = url;
        info.edited = edited;
        return info;
    }

    public String getId() {
        return fontId;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return color;
    }

    public void setTextColor(String color) {
        this.color = color;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(text);
        dest.writeString(defaultText);
        dest.writeInt(maxLength);
        dest.writeString(fontPath);
        dest.writeString(fontId);
        dest.writeString(url);
        dest.writeByte((byte) (edited ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FontInfo> CREATOR = new Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel in) {
            return new FontInfo(in);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    @Override
    public String toString() {
        return "FontInfo{text=" + text + ", color=" + color + ", fontId=" + fontId + "}";
    }
}

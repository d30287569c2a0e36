package com.tencent.firevideo.modules.publish.sticker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A sticker placed on a video: which sticker, where (position, size, rotation), when
 * (microseconds), its texts and how it may be edited.
 */
public class Sticker implements Parcelable {
    public final int index;
    public String stickerId = "";
    public float size;
    public float positionX;
    public float positionY;
    public long startTimeUs;
    public long durationUs;
    public String localPath = "";
    public String iconUrl = "";
    public int type;
    public boolean draggable = true;
    public int tensileMode;
    public float scaleStartSec;
    public float scaleDurationSec;
    public ArrayList<FontInfo> textInfos = new ArrayList<>();
    private float rotation;
    private boolean selected;
    private boolean editing;
    private long useTime;

    public Sticker(int index) {
        this.index = index;
    }

    protected Sticker(Parcel in) {
        index = in.readInt();
        stickerId = in.readString();
        size = in.readFloat();
        positionX = in.readFloat();
        positionY = in.readFloat();
        startTimeUs = in.readLong();
        durationUs = in.readLong();
        localPath = in.readString();
        iconUrl = in.readString();
        type = in.readInt();
        draggable = in.readByte() != 0;
        tensileMode = in.readInt();
        scaleStartSec = in.readFloat();
        scaleDurationSec = in.readFloat();
        textInfos = in.createTypedArrayList(FontInfo.CREATOR);
        rotation = in.readFloat();
        useTime = in.readLong();
    }

    public Sticker copy() {
        Sticker s = new Sticker(index);
        s.stickerId = stickerId;
        s.size = size;
        s.positionX = positionX;
        s.positionY = positionY;
        s.startTimeUs = startTimeUs;
        s.durationUs = durationUs;
        s.localPath = localPath;
        s.iconUrl = iconUrl;
        s.type = type;
        s.draggable = draggable;
        s.tensileMode = tensileMode;
        s.scaleStartSec = scaleStartSec;
        s.scaleDurationSec = scaleDurationSec;
        s.textInfos = new ArrayList<>();
        if (textInfos != null) {
            for (FontInfo info : textInfos) {
                s.textInfos.add(info == null ? null : info.copy());
            }
        }
        s.rotation = rotation;
        s.selected = selected;
        s.useTime = useTime;
        return s;
    }

    public String getId() {
        return stickerId;
    }

    /**
     * The place of this sticker in its list.
     */
    public int getUId() {
        return index;
    }

    public boolean isSameAs(Sticker other) {
        return other != null && TextUtils.equals(stickerId, other.stickerId);
    }

    public int getType() {
        return type;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public long getStartPosition() {
        return startTimeUs;
    }

    public long getStart() {
        return startTimeUs;
    }

    public void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public long getDuration() {
        return durationUs;
    }

    public long getLength() {
        return durationUs;
    }

    public void setDuration(long durationUs) {
        this.durationUs = durationUs;
    }

    public ArrayList<FontInfo> getFontInfos() {
        return textInfos;
    }

    /**
     * A sticker with texts can be edited.
     */
    public boolean isEditable() {
        return textInfos != null && !textInfos.isEmpty();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(stickerId);
        dest.writeFloat(size);
        dest.writeFloat(positionX);
        dest.writeFloat(positionY);
        dest.writeLong(startTimeUs);
        dest.writeLong(durationUs);
        dest.writeString(localPath);
        dest.writeString(iconUrl);
        dest.writeInt(type);
        dest.writeByte((byte) (draggable ? 1 : 0));
        dest.writeInt(tensileMode);
        dest.writeFloat(scaleStartSec);
        dest.writeFloat(scaleDurationSec);
        dest.writeTypedList(textInfos);
        dest.writeFloat(rotation);
        dest.writeLong(useTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public String toString() {
        return "Sticker{id=" + stickerId + ", start=" + startTimeUs + ", duration=" + durationUs
                + ", position=(" + positionX + "," + positionY + "), size=" + size + "}";
    }
}

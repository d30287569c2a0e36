/*
 * Holds seven strings describing a draft's scene and carries them through Android Parcels:
 * activity, track, time dimension and option ids, plus track name, option name and original. Every
 * field starts as an empty string. The fields are public, so callers can assign them directly or
 * through the setters, and both ways accept null. writeToParcel and the Parcel constructor keep
 * the same field order. clone and update copy all seven fields through the setters, and equals and
 * hashCode cover the same seven fields, so they agree with each other.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 草稿箱场景信息
 */
public class DraftSceneInfo implements Parcelable {

    /**
     * Public and also exposed by getters and setters; nothing here stops a field from being set to
     * null.
     */
    public String activityID = "";
    public String trackID = "";
    public String timeDimID = "";
    public String optionID = "";
    public String trackName = "";
    public String optionName = "";
    public String original = "";

    public DraftSceneInfo() {
    }

    /**
     * Field order must match writeToParcel exactly: activityID, trackID, timeDimID, optionID,
     * trackName, optionName, original.
     */
    protected DraftSceneInfo(Parcel in) {
        activityID = in.readString();
        trackID = in.readString();
        timeDimID = in.readString();
        optionID = in.readString();
        trackName = in.readString();
        optionName = in.readString();
        original = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityID);
        dest.writeString(trackID);
        dest.writeString(timeDimID);
        dest.writeString(optionID);
        dest.writeString(trackName);
        dest.writeString(optionName);
        dest.writeString(original);
    }

    public static final Creator<DraftSceneInfo> CREATOR = new Creator<DraftSceneInfo>() {
        @Override
        public DraftSceneInfo createFromParcel(Parcel in) {
            return new DraftSceneInfo(in);
        }

        @Override
        public DraftSceneInfo[] newArray(int size) {
            return new DraftSceneInfo[size];
        }
    };

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public String getTimeDimID() {
        return timeDimID;
    }

    public void setTimeDimID(String timeDimID) {
        this.timeDimID = timeDimID;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    /**
     * Builds a fresh instance and sets each field once; the order of the setter calls does not
     * matter because each one touches a different field.
     */
    @Override
    public DraftSceneInfo clone() {
        DraftSceneInfo clone = new DraftSceneInfo();
        clone.setOptionID(optionID);
        clone.setActivityID(activityID);
        clone.setTimeDimID(timeDimID);
        clone.setTrackID(trackID);
        clone.setTrackName(trackName);
        clone.setOptionName(optionName);
        clone.setOriginal(original);
        return clone;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DraftSceneInfo)) {
            return false;
        }
        DraftSceneInfo data = (DraftSceneInfo) object;
        // Each field is equal if both sides are null or the strings are equal. For example, an
        // empty string and a null in the same field make the objects unequal.
        return (this.optionID == null ? data.optionID == null : this.optionID.equals(data.optionID))
                && (this.activityID == null ? data.activityID == null : this.activityID.equals(data.activityID))
                && (this.timeDimID == null ? data.timeDimID == null : this.timeDimID.equals(data.timeDimID))
                && (this.trackID == null ? data.trackID == null : this.trackID.equals(data.trackID))
                && (this.trackName == null ? data.trackName == null : this.trackName.equals(data.trackName))
                && (this.optionName == null ? data.optionName == null : this.optionName.equals(data.optionName))
                && (this.original == null ? data.original == null : this.original.equals(data.original));
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and, for each field, multiplies by 31 and adds the field's
        // hash, with null adding 0. A new instance with seven empty strings therefore hashes to
        // 31^7, which wraps to 1742810335 in int arithmetic.
        return Arrays.hashCode(new Object[]{optionID, activityID, timeDimID, trackID,
                trackName, optionName, original});
    }

    /**
     * A null argument leaves this object untouched; otherwise all seven fields are overwritten,
     * and any nulls in newData are copied as well.
     */
    public void update(DraftSceneInfo newData) {
        if (newData != null) {
            this.setTrackID(newData.getTrackID());
            this.setTimeDimID(newData.getTimeDimID());
            this.setActivityID(newData.getActivityID());
            this.setOptionID(newData.getOptionID());
            this.setTrackName(newData.getTrackName());
            this.setOptionName(newData.getOptionName());
            this.setOriginal(newData.getOriginal());
        }
    }

    @Override
    public String toString() {
        return "DraftSceneInfo{" +
                "activityID='" + activityID + '\'' +
                ", trackID='" + trackID + '\'' +
                ", timeDimID='" + timeDimID + '\'' +
                ", optionID='" + optionID + '\'' +
                ", trackName='" + trackName + '\'' +
                ", optionName='" + optionName + '\'' +
                ", original='" + original + '\'' +
                '}';
    }
}

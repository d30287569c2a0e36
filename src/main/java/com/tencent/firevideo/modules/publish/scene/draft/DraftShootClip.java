/*
 * Wraps the local path of one recorded clip for a draft, and carries it through an Android Parcel
 * with value equality and copying.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 草稿箱单个视频片段信息
 */
public class DraftShootClip implements Parcelable {

    /**
     * Starts as an empty string in the no-arg constructor, but the setter and the Parcel
     * constructor can store null.
     */
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public DraftShootClip() {
        localPath = "";
    }

    protected DraftShootClip(Parcel in) {
        localPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
    }

    public static final Creator<DraftShootClip> CREATOR = new Creator<DraftShootClip>() {
        @Override
        public DraftShootClip createFromParcel(Parcel in) {
            return new DraftShootClip(in);
        }

        @Override
        public DraftShootClip[] newArray(int size) {
            return new DraftShootClip[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DraftShootClip)) {
            return false;
        }
        DraftShootClip data = (DraftShootClip) object;
        // Two clips are equal when their paths match, or when both paths are null; hashCode
        // returns 0 for a null path, which keeps the two methods in step.
        return (this.localPath == null ? data.localPath == null : this.localPath.equals(data.localPath));
    }

    @Override
    public int hashCode() {
        return localPath != null ? localPath.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DraftShootClip{" +
                "localPath='" + localPath + '\'' +
                '}';
    }

    /**
     * Returns a new clip that has the same path, so changing the copy's path later does not affect
     * this clip.
     */
    public DraftShootClip clone() {
        DraftShootClip clone = new DraftShootClip();
        clone.setLocalPath(localPath);
        return clone;
    }
}

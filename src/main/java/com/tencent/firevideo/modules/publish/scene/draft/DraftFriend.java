/*
 * Holds one friend's user id, name and face string for a draft and carries them across Android
 * Parcels. The three strings are always written and read in the same order: id, then name, then
 * face. clone, update and the setters copy the strings. equals and hashCode look at all three
 * fields, and a null field counts as equal only to another null.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 草稿箱好友资料类
 */
public class DraftFriend implements Parcelable {

    private String mUserId;
    private String mUserName;
    private String mUserFace;

    public DraftFriend(String userId, String userName, String userFace) {
        mUserId = userId;
        mUserName = userName;
        mUserFace = userFace;
    }

    /**
     * Starts every field as an empty string; only clone uses this constructor, and clone then
     * overwrites all three fields.
     */
    private DraftFriend() {
        mUserId = "";
        mUserName = "";
        mUserFace = "";
    }

    /**
     * Reads the strings in the exact order writeToParcel wrote them; reordering either side would
     * put a name into the id field and so on.
     */
    private DraftFriend(Parcel in) {
        mUserId = in.readString();
        mUserName = in.readString();
        mUserFace = in.readString();
    }


    /**
     * Android looks up this public static CREATOR field to rebuild a DraftFriend from a Parcel or
     * to size an array of them.
     */
    public static final Creator<DraftFriend> CREATOR = new Creator<DraftFriend>() {
        @Override
        public DraftFriend createFromParcel(Parcel in) {
            return new DraftFriend(in);
        }

        @Override
        public DraftFriend[] newArray(int size) {
            return new DraftFriend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mUserName);
        dest.writeString(mUserFace);
    }

    @Override
    public DraftFriend clone() {
        DraftFriend newData = new DraftFriend();
        newData.mUserId = mUserId;
        newData.mUserName = mUserName;
        newData.mUserFace = mUserFace;
        return newData;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof DraftFriend)) {
            return false;
        }
        DraftFriend data = (DraftFriend) object;
        return (this.mUserId == null ? data.mUserId == null : this.mUserId.equals(data.mUserId))
                && (this.mUserName == null ? data.mUserName == null : this.mUserName.equals(data.mUserName))
                && (this.mUserFace == null ? data.mUserFace == null : this.mUserFace.equals(data.mUserFace));
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so a friend whose fields are all null hashes to 0; the same three
        // fields as equals keep the hash consistent with it.
        int result = mUserId == null ? 0 : mUserId.hashCode();
        result = 31 * result + (mUserName == null ? 0 : mUserName.hashCode());
        result = 31 * result + (mUserFace == null ? 0 : mUserFace.hashCode());
        return result;
    }

    /**
     * Copies through the getters, so null fields in newData are stored as null here (the
     * null-to-empty rule of the setters below is not applied); a null argument leaves this object
     * unchanged.
     */
    public void update(DraftFriend newData) {
        if (newData != null) {
            this.mUserId = newData.userId();
            this.mUserName = newData.userName();
            this.mUserFace = newData.userFace();
        }
    }

    public String userId() {
        return mUserId;
    }

    public String userName() {
        return mUserName;
    }

    public String userFace() {
        return mUserFace;
    }

    /**
     * Stores null as an empty string; userName(String) does the same, while userFace(String) keeps
     * a null as given.
     */
    public void userId(String mUserId) {
        this.mUserId = mUserId == null ? "" : mUserId;
    }

    public void userName(String mUserName) {
        this.mUserName = mUserName == null ? "" : mUserName;
    }

    public void userFace(String mUserFace) {
        this.mUserFace = mUserFace;
    }

    @Override
    public String toString() {
        return "DraftFriend{" +
                "mUserId='" + mUserId + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mUserFace='" + mUserFace + '\'' +
                '}';
    }
}

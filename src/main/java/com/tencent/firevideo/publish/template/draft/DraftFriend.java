/*
 * Holds one tagged friend of a draft as a user id, a name and a face value, and moves it through
 * Android Parcels and field-by-field copies. equals and hashCode both use all three strings and
 * treat null safely, so friends can be compared and looked up inside lists and hashed collections.
 */
package com.tencent.firevideo.publish.template.draft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 草稿好友
 */

public class DraftFriend implements Parcelable{

    private String mUserId;
    private String mUserName;
    private String mUserFace;

    /**
     * Starts every field as an empty string instead of null; clone creates the copy here and then
     * overwrites all three fields.
     */
    private DraftFriend() {
        mUserId = "";
        mUserName = "";
        mUserFace = "";
    }

    public DraftFriend(String userId, String userName, String userFace) {
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserFace = userFace;
    }

    /**
     * Reads id, name and face in exactly the order writeToParcel writes them; changing one side
     * without the other swaps the fields.
     */
    private DraftFriend(Parcel in) {
        mUserId = in.readString();
        mUserName = in.readString();
        mUserFace = in.readString();
    }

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

    /**
     * Copies the three string references into a fresh instance; because strings are immutable,
     * later setter calls on either object leave the other unchanged.
     */
    @Override
    public DraftFriend clone() {
        DraftFriend clone = new DraftFriend();
        clone.mUserId = this.mUserId;
        clone.mUserName = this.mUserName;
        clone.mUserFace = this.mUserFace;
        return clone;
    }


    /**
     * Each field matches when both are null or both are equal strings; for example, two friends
     * with the same id and name and a null face are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DraftFriend)) {
            return false;
        }
        DraftFriend other = (DraftFriend) obj;
        return (mUserId != null ? mUserId.equals(other.mUserId) : other.mUserId == null)     &&
                (mUserName != null ? mUserName.equals(other.mUserName) : other.mUserName == null)    &&
                (mUserFace != null ? mUserFace.equals(other.mUserFace) : other.mUserFace == null);
    }

    /**
     * Combines the field hashes with the usual factor of 31, using 0 for null, so equal friends
     * always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = mUserId != null ? mUserId.hashCode() : 0;
        result = 31 * result + (mUserName != null ? mUserName.hashCode() : 0);
        result = 31 * result + (mUserFace != null ? mUserFace.hashCode() : 0);
        return result;
    }

    /**
     * A null argument leaves this friend unchanged; otherwise the other friend's raw values, nulls
     * included, replace all three fields.
     */
    public void update(DraftFriend other) {
        if (other != null) {
            mUserId = other.userId();
            mUserName = other.userName();
            mUserFace = other.userFace();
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
     * A null id is stored as an empty string, so this setter never leaves the id null.
     */
    public void userId(String userId) {
        mUserId = (userId == null) ? "" : userId;
    }

    public void userName(String userName) {
        mUserName = (userName == null) ? "" : userName;
    }

    /**
     * Stores the value as given, null included.
     */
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

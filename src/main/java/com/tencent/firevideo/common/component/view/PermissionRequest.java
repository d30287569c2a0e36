/*
 * A Parcelable holder for one permission string plus the title and description shown in a dialog
 * when that permission is refused. Being Parcelable lets a list of these travel through fragment
 * arguments.
 */
package com.tencent.firevideo.common.component.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class PermissionRequest implements Parcelable {
    @NonNull
    private String permission;
    @NonNull
    private String title;
    @NonNull
    private String description;

    public PermissionRequest(@NonNull String permission, @NonNull String title, @NonNull String description) {
        this.permission = permission;
        this.title = title;
        this.description = description;
    }

    /**
     * The read order (permission, title, description) must match writeToParcel; changing one
     * without the other would swap fields.
     */
    protected PermissionRequest(Parcel in) {
        permission = in.readString();
        title = in.readString();
        description = in.readString();
    }
    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getPermission() {
        return permission;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances and arrays when reading a Bundle.
     */
    public static final Creator<PermissionRequest> CREATOR = new Creator<PermissionRequest>() {
        @Override
        public PermissionRequest createFromParcel(Parcel in) {
            return new PermissionRequest(in);
        }

        @Override
        public PermissionRequest[] newArray(int size) {
            return new PermissionRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission);
        dest.writeString(title);
        dest.writeString(description);
    }
}

/*
 * Carries the result of one update check (force flag, background-download flag, target version
 * code, downloaded flag and description) and makes it Parcelable so it can be passed between
 * Android components. The private Parcel constructor and writeToParcel must keep the same field
 * order, and CREATOR is what Android uses to rebuild instances.
 */
package com.tencent.firevideo.modules.update.base;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfo implements Parcelable {

    private boolean forceUpdate; // 是否强制更新
    /**
     * Defaults to true, so an instance built with the no-argument constructor downloads in the
     * background unless told otherwise.
     */
    private boolean autoDownload = true; // 是否后台下载
    private int versionCode; // 新版本的版本号
    private boolean downloaded; // 是否已下载
    private String updateDesc; // 升级描述

    public UpdateInfo() {
    }

    private UpdateInfo(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them; each boolean travels as one
        // byte, and any nonzero byte reads back as true.
        forceUpdate = (parcel.readByte() != 0);
        autoDownload = (parcel.readByte() != 0);
        versionCode = parcel.readInt();
        downloaded = (parcel.readByte() != 0);
        updateDesc = parcel.readString();
    }

    boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans are written as 1 or 0; a field added here must be read at the same position in
        // the Parcel constructor.
        out.writeByte((byte) (forceUpdate ? 1 : 0));
        out.writeByte((byte) (autoDownload ? 1 : 0));
        out.writeInt(versionCode);
        out.writeByte((byte) (downloaded ? 1 : 0));
        out.writeString(updateDesc);
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}

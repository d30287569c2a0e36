package com.evvira.rogers.vplugin.fwk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why the last install failed.
 */
public class InstallResult implements Parcelable {
    public static class State {
        public static final int READ_PKG_INFO_FAIL = 1;
        public static final int VERIFY_SIGN_FAIL = 2;
        public static final int VERIFY_VER_FAIL = 3;
        public static final int COPY_APK_FAIL = 4;
        public static final int COPY_LIBS_FAIL = 5;
    }

    private String pluginName;
    private int state;
    private boolean update;
    private String message;

    public InstallResult() {
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pluginName);
        dest.writeInt(state);
        dest.writeInt(update ? 1 : 0);
        dest.writeString(message);
    }

    public static final Creator<InstallResult> CREATOR = new Creator<InstallResult>() {
        @Override
        public InstallResult createFromParcel(Parcel source) {
            InstallResult result = new InstallResult();
            result.pluginName = source.readString();
            result.state = source.readInt();
            result.update = source.readInt() != 0;
            result.message = source.readString();
            return result;
        }

        @Override
        public InstallResult[] newArray(int size) {
            return new InstallResult[size];
        }
    };
}

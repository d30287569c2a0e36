package com.evvira.rogers.vplugin.fwk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plugins one process runs (iterated by name), and those it began to load.
 */
public class PluginRunningList implements Parcelable, Iterable<String> {
    public String mProcessName;
    public int mPid = -1;
    private final List<String> mRunning = new ArrayList<>();
    private final List<String> mBeginLoading = new ArrayList<>();

    public PluginRunningList() {
    }

    public PluginRunningList(PluginRunningList list) {
        mProcessName = list.mProcessName;
        mPid = list.mPid;
        mRunning.addAll(list.mRunning);
        mBeginLoading.addAll(list.mBeginLoading);
    }

    public void setProcessInfo(String processName, int pid) {
        mProcessName = processName;
        mPid = pid;
    }

    public boolean isRunning(String pluginName) {
        return mRunning.contains(pluginName);
    }

    public void addRunningList(String pluginName) {
        mBeginLoading.remove(pluginName);
        if (!mRunning.contains(pluginName)) {
            mRunning.add(pluginName);
        }
    }

    public boolean isBeginLoading(String pluginName) {
        return mBeginLoading.contains(pluginName);
    }

    public void addBeginLoadList(String pluginName) {
        if (!mBeginLoading.contains(pluginName)) {
            mBeginLoading.add(pluginName);
        }
    }

    public void removeBeginLoadRecord(String pluginName) {
        mBeginLoading.remove(pluginName);
    }

    @Override
    public Iterator<String> iterator() {
        return mRunning.iterator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProcessName);
        dest.writeInt(mPid);
        dest.writeStringList(mRunning);
        dest.writeStringList(mBeginLoading);
    }

    public static final Creator<PluginRunningList> CREATOR = new Creator<PluginRunningList>() {
        @Override
        public PluginRunningList createFromParcel(Parcel source) {
            PluginRunningList list = new PluginRunningList();
            list.mProcessName = source.readString();
            list.mPid = source.readInt();
            source.readStringList(list.mRunning);
            source.readStringList(list.mBeginLoading);
            return list;
        }

        @Override
        public PluginRunningList[] newArray(int size) {
            return new PluginRunningList[size];
        }
    };
}

/*
 * Holds one data change event as an immutable record: the full key path, the change type, the key
 * it affected and optional extra data. The type a reader sees depends on whether its own key path
 * was the one changed.
 */
package com.tencent.videonative.vndata.data;

import com.tencent.videonative.vndata.keypath.VNKeyPath;

/**
 * Description: 描述一次数据改变事件的结构类
 */
public class VNDataChangeInfo {
    /**
     * resolveChangeType returns PARENT_CHANGE to any reader whose own path was not changed
     * directly, whatever type was stored.
     */
    public enum Type {ADD, DELETE, UPDATE, PARENT_CHANGE}

    private final VNKeyPath mKeyPath; // 完整的key path
    private final Type mChangeType; // 如果是跟自己相关的keypath，需要注明改变的事件类型（增加、删除、修改）
    private final Object mChangeKey; // mKeyPath的最后一个key，特指会影响数据的key
    private final Object mExtraInfo; // 改变事件额外携带的信息

    /**
     * Builds an event with no extra information, so getExtraInfo returns null.
     */
    public VNDataChangeInfo(VNKeyPath keyPath, Type changeType, Object changeKey) {
        this(keyPath, changeType, changeKey, null);
    }

    public VNDataChangeInfo(VNKeyPath keyPath, Type changeType, Object changeKey, Object extraInfo) {
        mKeyPath = keyPath;
        mChangeType = changeType;
        mChangeKey = changeKey;
        mExtraInfo = extraInfo;
    }

    public VNKeyPath getKeyPath() {
        return mKeyPath;
    }

    /**
     * If isEffectSelf is true, returns the stored type, for example UPDATE. If it is false,
     * returns PARENT_CHANGE even when DELETE was stored.
     */
    public Type resolveChangeType(boolean isEffectSelf) {
        return isEffectSelf ? mChangeType : Type.PARENT_CHANGE;
    }

    public Object getChangeKey() {
        return mChangeKey;
    }

    public Object getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public String toString() {
        return "VNDataChangeInfo{" +
                "mChangeKeyPath=" + mKeyPath +
                ", mChangeType=" + mChangeType +
                ", mChangeKey=" + mChangeKey +
                ", mExtraInfo=" + mExtraInfo +
                '}';
    }
}

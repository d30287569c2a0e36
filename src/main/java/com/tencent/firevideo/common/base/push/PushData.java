/*
 * Parcelable holder for one push message (type, sub-command, time and a jump string) that
 * IPushCallback carries between processes.
 */
package com.tencent.firevideo.common.base.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送数据结构
 */

public class PushData implements Parcelable {

    // 消息类型
    public int msgType;
    // 消息子类型
    public int subCmd;
    // 时间
    public long pushTime;
    public String actionJump;

    public PushData() {
    }

    public PushData (int msgType, int subCmd, long pushTime, String actionJump) {
        this.msgType = msgType;
        this.subCmd = subCmd;
        this.pushTime = pushTime;
        this.actionJump = actionJump;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel, which reads the fields back by position.
        dest.writeInt(msgType);
        dest.writeInt(subCmd);
        dest.writeLong(pushTime);
        dest.writeString(actionJump);
    }

    public static final Parcelable.Creator<PushData> CREATOR
            = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            // Relies on Java evaluating arguments left to right, so the reads happen in the order
            // writeToParcel wrote them; reordering the constructor parameters would assign values
            // to the wrong fields.
            return new PushData(in.readInt(), in.readInt(), in.readLong(), in.readString());
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    @Override
    public String toString() {
        return "PushData{" +
                "msgType=" + msgType +
                ", subCmd=" + subCmd +
                ", pushTime=" + pushTime +
                ", actionJump=" + actionJump +
                '}';
    }
}

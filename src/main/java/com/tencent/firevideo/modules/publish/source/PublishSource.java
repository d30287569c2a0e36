package com.tencent.firevideo.modules.publish.source;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a publish flow was started from (a page, a topic, a revised video), carried along the
 * record and edit pages for their page reports.
 */
public class PublishSource {
    /** The flow re-makes a video that was already published. */
    public static final int TYPE_REVISE = 2;

    public static boolean isRevise(Info info) {
        return info != null && info.sourceType == TYPE_REVISE;
    }

    public static class Info implements Parcelable {
        public String sourceId = "";
        public String sourceExtra = "";
        public int sourceType;

        public Info() {
        }

        public Info(String sourceId, String sourceExtra, int sourceType) {
            this.sourceId = sourceId == null ? "" : sourceId;
            this.sourceExtra = sourceExtra == null ? "" : sourceExtra;
            this.sourceType = sourceType;
        }

        protected Info(Parcel in) {
            this(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sourceId);
            dest.writeString(sourceExtra);
            dest.writeInt(sourceType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel in) {
                return new Info(in);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }
}

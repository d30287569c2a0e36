package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.os.Parcel;

/**
 * The clip the frame editor works on: besides the cut it carries the framing (scale, offset and
 * ratio) that the editor sets and hands back.
 */
public class ClipItem extends ClipModel {

    public ClipItem(String... videoPaths) {
        super(videoPaths);
    }

    protected ClipItem(Parcel in) {
        super(in);
    }

    public void setRatio(float ratio) {
        setVideoRatio(ratio);
    }

    public static final Creator<ClipItem> CREATOR = new Creator<ClipItem>() {
        @Override
        public ClipItem createFromParcel(Parcel in) {
            return new ClipItem(in);
        }

        @Override
        public ClipItem[] newArray(int size) {
            return new ClipItem[size];
        }
    };
}

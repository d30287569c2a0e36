package com.tencent.firevideo.modules.publish.ui.videorecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.modules.publish.source.PublishSource;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;

/**
 * What a record page is opened with ("recordRule"): the draft it records into, how it records,
 * where the flow came from, and, when the recording is to be clipped before it is used, the clip
 * model it fills.
 */
public class RecordRule implements Parcelable {
    private final String draftId;
    private final RecordSetting setting;
    private final PublishSource.Info publishInfo;
    private final ClipModel clipModel;

    public RecordRule(String draftId, RecordSetting setting, PublishSource.Info publishInfo, ClipModel clipModel) {
        this.draftId = draftId;
        this.setting = setting;
        this.publishInfo = publishInfo;
        this.clipModel = clipModel;
    }

    protected RecordRule(Parcel in) {
        draftId = in.readString();
        setting = in.readParcelable(RecordSetting.class.getClassLoader());
        publishInfo = in.readParcelable(PublishSource.Info.class.getClassLoader());
        clipModel = in.readParcelable(ClipModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(draftId);
        dest.writeParcelable(setting, flags);
        dest.writeParcelable(publishInfo, flags);
        dest.writeParcelable(clipModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordRule> CREATOR = new Creator<RecordRule>() {
        @Override
        public RecordRule createFromParcel(Parcel in) {
            return new RecordRule(in);
        }

        @Override
        public RecordRule[] newArray(int size) {
            return new RecordRule[size];
        }
    };

    public String getDraftId() {
        return draftId;
    }

    public RecordSetting getSetting() {
        return setting;
    }

    public PublishSource.Info getPublishInfo() {
        return publishInfo;
    }

    public ClipModel getClipModel() {
        return clipModel;
    }
}

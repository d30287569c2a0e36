package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video chooser lets the user pick (how many videos, how long, for which draft or template
 * item) and what it does with the pick: hand the videos back to its caller (result mode 0) or open
 * the editor. Durations are in microseconds.
 */
public class ChooseRule implements Parcelable {
    private int maxCount;
    private int minCount = 1;
    private long maxDuration;
    private long minDuration;
    private long clipDuration;
    private int chooseType;
    private int resultMode;
    private int finishMode;
    private boolean multiSelect;
    private String draftId;
    private int templateItemId;
    private ClipModel clipModel;
    private ArrayList<String> selectedHistory = new ArrayList<>();
    private List<TemplateSpeedRange> speedRanges = new ArrayList<>();
    private int scene;

    public ChooseRule(int maxCount, long maxDuration) {
        this.maxCount = maxCount;
        this.maxDuration = maxDuration;
    }

    protected ChooseRule(Parcel in) {
        maxCount = in.readInt();
        minCount = in.readInt();
        maxDuration = in.readLong();
        minDuration = in.readLong();
        clipDuration = in.readLong();
        chooseType = in.readInt();
        resultMode = in.readInt();
        finishMode = in.readInt();
        multiSelect = in.readByte() != 0;
        draftId = in.readString();
        templateItemId = in.readInt();
        clipModel = in.readParcelable(ClipModel.class.getClassLoader());
        selectedHistory = in.createStringArrayList();
        speedRanges = in.createTypedArrayList(TemplateSpeedRange.CREATOR);
        scene = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeInt(minCount);
        dest.writeLong(maxDuration);
        dest.writeLong(minDuration);
        dest.writeLong(clipDuration);
        dest.writeInt(chooseType);
        dest.writeInt(resultMode);
        dest.writeInt(finishMode);
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeString(draftId);
        dest.writeInt(templateItemId);
        dest.writeParcelable(clipModel, flags);
        dest.writeStringList(selectedHistory);
        dest.writeTypedList(speedRanges);
        dest.writeInt(scene);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChooseRule> CREATOR = new Creator<ChooseRule>() {
        @Override
        public ChooseRule createFromParcel(Parcel in) {
            return new ChooseRule(in);
        }

        @Override
        public ChooseRule[] newArray(int size) {
            return new ChooseRule[size];
        }
    };

    public int getMaxCount() {
        return maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public int getResultMode() {
        return resultMode;
    }

    public void setResultMode(int resultMode) {
        this.resultMode = resultMode;
    }

    public int getFinishMode() {
        return finishMode;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public String getDraftId() {
        return draftId;
    }

    /**
     * The editor the chooser was opened from (the composition screen's choose scene).
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getTemplateItemId() {
        return templateItemId;
    }

    public void setTemplateItemId(int templateItemId) {
        this.templateItemId = templateItemId;
    }

    public ClipModel getClipModel() {
        return clipModel;
    }

    public ArrayList<String> getSelectedHistory() {
        return selectedHistory;
    }

    public void setSelectedHistory(List<String> videos) {
        this.selectedHistory = new ArrayList<>(videos);
    }

    public void setSpeedRanges(List<TemplateSpeedRange> speedRanges) {
        this.speedRanges = speedRanges != null ? speedRanges : new ArrayList<>();
    }

    /**
     * The longer hint ("3 seconds to 5 minutes") is shown once the limit is past one minute.
     */
    public boolean usesAlternateDurationHint() {
        return maxDuration > TimeUtils.secondsToUs(60.0F);
    }

    @Override
    public String toString() {
        return "ChooseRule{maxCount=" + maxCount + ", minCount=" + minCount + ", maxDuration=" + maxDuration
                + ", minDuration=" + minDuration + ", chooseType=" + chooseType + ", resultMode=" + resultMode
                + ", draftId='" + draftId + "', templateItemIndex=" + templateItemId + '}';
    }
}

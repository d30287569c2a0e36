package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.modules.publish.scene.template.model.TemplatePoint;

import java.util.Arrays;
import java.util.Locale;

/**
 * One clip handed between the chooser, the recorder and the clip pages: the source video(s), the
 * chosen range and the limits on it, and how the clip is framed. Times are in microseconds.
 */
public class ClipModel implements Parcelable {
    private String[] videoPaths;
    private String outputPath;
    private int itemId;
    private long startTime;
    private long sourceStart;
    private long duration;
    private long clipDuration;
    private long videoDuration;
    private long minDuration;
    private long maxDuration;
    private boolean fixedDuration;
    private boolean durationEditable;
    private String filterId;
    private float videoRatio;
    private int rotation;
    private float scale;
    private TemplatePoint offset;
    private boolean editMode;
    private int clipType;
    private boolean fromRecord;
    private boolean recorded;

    public ClipModel(String... videoPaths) {
        this.videoPaths = videoPaths;
    }

    protected ClipModel(Parcel in) {
        videoPaths = in.createStringArray();
        outputPath = in.readString();
        itemId = in.readInt();
        startTime = in.readLong();
        sourceStart = in.readLong();
        duration = in.readLong();
        clipDuration = in.readLong();
        videoDuration = in.readLong();
        minDuration = in.readLong();
        maxDuration = in.readLong();
        fixedDuration = in.readByte() != 0;
        durationEditable = in.readByte() != 0;
        filterId = in.readString();
        videoRatio = in.readFloat();
        rotation = in.readInt();
        scale = in.readFloat();
        offset = in.readParcelable(TemplatePoint.class.getClassLoader());
        editMode = in.readByte() != 0;
        clipType = in.readInt();
        fromRecord = in.readByte() != 0;
        recorded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(videoPaths);
        dest.writeString(outputPath);
        dest.writeInt(itemId);
        dest.writeLong(startTime);
        dest.writeLong(sourceStart);
        dest.writeLong(duration);
        dest.writeLong(clipDuration);
        dest.writeLong(videoDuration);
        dest.writeLong(minDuration);
        dest.writeLong(maxDuration);
        dest.writeByte((byte) (fixedDuration ? 1 : 0));
        dest.writeByte((byte) (durationEditable ? 1 : 0));
        dest.writeString(filterId);
        dest.writeFloat(videoRatio);
        dest.writeInt(rotation);
        dest.writeFloat(scale);
        dest.writeParcelable(offset, flags);
        dest.writeByte((byte) (editMode ? 1 : 0));
        dest.writeInt(clipType);
        dest.writeByte((byte) (fromRecord ? 1 : 0));
        dest.writeByte((byte) (recorded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClipModel> CREATOR = new Creator<ClipModel>() {
        @Override
        public ClipModel createFromParcel(Parcel in) {
            return new ClipModel(in);
        }

        @Override
        public ClipModel[] newArray(int size) {
            return new ClipModel[size];
        }
    };

    /**
     * The (first) video the clip is cut from.
     */
    public String getSourcePath() {
        return videoPaths != null && videoPaths.length > 0 ? videoPaths[0] : null;
    }

    public void setVideoPath(String videoPath) {
        this.videoPaths = new String[]{videoPath};
    }

    public void setVideoPaths(String[] videoPaths) {
        this.videoPaths = videoPaths;
    }

    /**
     * Where the cut clip is written; empty until the clip is cut.
     */
    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public boolean isClipped() {
        return !TextUtils.isEmpty(outputPath);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSourceStart(long sourceStart) {
        this.sourceStart = sourceStart;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return startTime + duration;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    public void setClipDuration(long clipDuration) {
        this.clipDuration = clipDuration;
    }

    /**
     * The whole length of the source video(s).
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setFixedDuration(boolean fixedDuration) {
        this.fixedDuration = fixedDuration;
    }

    /**
     * The length a fixed item keeps: its own duration.
     */
    public long getFixedDuration() {
        return duration;
    }

    /**
     * The length a flexible item may grow to: its upper limit.
     */
    public long getFlexibleDuration() {
        return maxDuration;
    }

    public boolean isDurationEditable() {
        return durationEditable;
    }

    public void setDurationEditable(boolean durationEditable) {
        this.durationEditable = durationEditable;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public TemplatePoint getOffset() {
        return offset;
    }

    public void setOffset(TemplatePoint offset) {
        this.offset = offset;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    /**
     * Type 0 clips go to the full clip page (range, framing and rotation); others to the simple one.
     */
    public boolean isAdvancedClip() {
        return clipType == 0;
    }

    public void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    /**
     * Whether the source is a video rather than a picture, told by its file name.
     */
    public boolean isVideo() {
        String path = getSourcePath();
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return !(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".gif") || lower.endsWith(".bmp"));
    }

    @Override
    public String toString() {
        return "ClipModel{videoPaths=" + Arrays.toString(videoPaths) + ", outputPath='" + outputPath
                + "', itemId=" + itemId + ", startTime=" + startTime + ", duration=" + duration
                + ", clipDuration=" + clipDuration + ", videoDuration=" + videoDuration
                + ", minDuration=" + minDuration + ", maxDuration=" + maxDuration + '}';
    }
}

package com.tencent.firevideo.modules.publish.ui.videorecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the record page records: free recording (long press, the chosen aspect ratio, filters and
 * beauty) or one template part (tap, a fixed length, the template's prompter). The prompter lines
 * and the template are handed on inside the app only and are not written to a parcel.
 */
public class RecordSetting implements Parcelable {
    /** The bottom bar offers filter, beauty and countdown. */
    public static final int BOTTOM_ALL = 0;
    /** The bottom bar offers beauty and countdown only (compact layout). */
    public static final int BOTTOM_NO_FILTER = 1;

    private int captureType;
    private long durationMs;
    private long maxDurationMs;
    private boolean template;
    private float videoRatio = -1;
    private HashMap<String, Float> beautySetting = new HashMap<>();
    private int bottomConfig = BOTTOM_ALL;
    private String chooseVideoPath;
    private boolean landscape;
    private String selectedFilter;
    private ArrayList<Clip> initialClips = new ArrayList<>();
    private transient RecordData prompterText;
    private transient TemplateInfo templateInfo;

    public RecordSetting() {
    }

    /** A free recording: long press, from minDurationMs up to maxDurationMs. */
    public static RecordSetting free(long minDurationMs, long maxDurationMs) {
        RecordSetting setting = new RecordSetting();
        setting.durationMs = minDurationMs;
        setting.maxDurationMs = maxDurationMs;
        return setting;
    }

    /** One template part: tap to record, exactly durationMs long. */
    public static RecordSetting template(TemplateInfo templateInfo, long durationMs, float videoRatio,
                                         RecordData prompter) {
        RecordSetting setting = new RecordSetting();
        setting.template = true;
        setting.templateInfo = templateInfo;
        setting.durationMs = durationMs;
        setting.maxDurationMs = durationMs;
        setting.videoRatio = videoRatio;
        setting.prompterText = prompter;
        setting.bottomConfig = BOTTOM_NO_FILTER;
        return setting;
    }

    protected RecordSetting(Parcel in) {
        captureType = in.readInt();
        durationMs = in.readLong();
        maxDurationMs = in.readLong();
        template = in.readByte() != 0;
        videoRatio = in.readFloat();
        in.readMap(beautySetting, Float.class.getClassLoader());
        bottomConfig = in.readInt();
        chooseVideoPath = in.readString();
        landscape = in.readByte() != 0;
        selectedFilter = in.readString();
        in.readTypedList(initialClips, Clip.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(captureType);
        dest.writeLong(durationMs);
        dest.writeLong(maxDurationMs);
        dest.writeByte((byte) (template ? 1 : 0));
        dest.writeFloat(videoRatio);
        dest.writeMap(beautySetting);
        dest.writeInt(bottomConfig);
        dest.writeString(chooseVideoPath);
        dest.writeByte((byte) (landscape ? 1 : 0));
        dest.writeString(selectedFilter);
        dest.writeTypedList(initialClips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordSetting> CREATOR = new Creator<RecordSetting>() {
        @Override
        public RecordSetting createFromParcel(Parcel in) {
            return new RecordSetting(in);
        }

        @Override
        public RecordSetting[] newArray(int size) {
            return new RecordSetting[size];
        }
    };

    public int getCaptureType() {
        return captureType;
    }

    /** The fixed length of a template part; for free recording the shortest clip set. */
    public long getDurationMs() {
        return durationMs;
    }

    /** The longest the clips may be together (ms), 0 for no limit. */
    public long getMaxDurationMs() {
        return maxDurationMs;
    }

    public boolean isTemplate() {
        return template;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /** Width over height, or -1 for the default 9:16. */
    public float getVideoRatio() {
        return videoRatio;
    }

    public Map<String, Float> getBeautySetting() {
        return beautySetting;
    }

    public int getBottomConfig() {
        return bottomConfig;
    }

    public String getChooseVideoPath() {
        return chooseVideoPath;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public RecordData getPrompterText() {
        return prompterText;
    }

    public String getSelectedFilter() {
        return selectedFilter;
    }

    public List<Clip> getInitialClips() {
        return initialClips;
    }

    public void setChooseVideoPath(String chooseVideoPath) {
        this.chooseVideoPath = chooseVideoPath;
    }

    public void setSelectedFilter(String selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    /**
     * A clip recorded earlier (a draft's), that the page starts with.
     */
    public static class Clip implements Parcelable {
        public final String path;
        public final long durationMs;

        public Clip(String path, long durationMs) {
            this.path = path;
            this.durationMs = durationMs;
        }

        protected Clip(Parcel in) {
            this(in.readString(), in.readLong());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeLong(durationMs);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Clip> CREATOR = new Creator<Clip>() {
            @Override
            public Clip createFromParcel(Parcel in) {
                return new Clip(in);
            }

            @Override
            public Clip[] newArray(int size) {
                return new Clip[size];
            }
        };
    }
}

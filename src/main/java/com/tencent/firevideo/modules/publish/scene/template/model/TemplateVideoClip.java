/*
 * Holds the editable settings of one video clip in a template and turns them into a playable
 * VideoClip. Fields inherited from TemplateClip (path, volume, time range, loop and speed ranges)
 * and the display fields here move together through Parcel writing and reading, deep copying in
 * clone, shallow copying in update and comparison in equals. convertVideoClip links the template
 * to the video core. It opens or borrows two extractors for localPath, checks the time range
 * against the media length, scales the stored ranges by 1000 and copies the other settings across,
 * using only the first loop range and the first speed range.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;

import java.util.ArrayList;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.data.VideoPoint;
import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.VideoClip;

public class TemplateVideoClip extends TemplateClip {

    /**
     * Rebuilds clips through the protected Parcel constructor, so reading follows the exact field
     * order of writeToParcel.
     */
    public static final Parcelable.Creator<TemplateVideoClip> CREATOR = new Parcelable.Creator<TemplateVideoClip>() {
        @Override
        public TemplateVideoClip createFromParcel(Parcel in) {
            return new TemplateVideoClip(in);
        }

        @Override
        public TemplateVideoClip[] newArray(int size) {
            return new TemplateVideoClip[size];
        }
    };
    // 视频宽高比
    public float ratio;
    // 视频旋转角度
    public int rotation;
    // 视频缩放比例
    public float scale;
    // 视频偏移位置
    public TemplatePoint offset;
    // 视频滤镜
    public TemplateVideoFilter filter;
    // 前后视频转场类型
    public TemplateTransition transition;

    /**
     * Starts from neutral values: full volume, scale 1, no rotation, a zero ratio, empty range
     * lists, a filter of type FILTER_TYPE_NONE and no transition. Once localPath is set,
     * convertVideoClip therefore yields speed 1.0 and a loop count of 1 until ranges are added.
     */
    public TemplateVideoClip() {
        this.type = ITemplateConstant.CLIP_TYPE_VIDEO;
        this.localPath = "";
        this.volume = 1.0f;
        this.timeRange = new TemplateTimeRange();
        this.loopRanges = new ArrayList<TemplateLoopRange>();
        this.speedRanges = new ArrayList<TemplateSpeedRange>();
        this.ratio = 0.0f;
        this.rotation = 0;
        this.scale = 1.0f;
        this.offset = new TemplatePoint();
        this.filter = new TemplateVideoFilter();
        this.transition = null;
    }

    /**
     * Copies field references, not values: after the call this clip shares timeRange, the range
     * lists, offset, filter and transition with the argument, so editing one edits both; use clone
     * for an independent copy. A null argument leaves the clip unchanged.
     */
    public void update(TemplateVideoClip clip) {
        if (clip == null) {
            return;
        }

        this.type = clip.type;
        this.localPath = clip.localPath;
        this.volume = clip.volume;
        this.timeRange = clip.timeRange;
        this.loopRanges = clip.loopRanges;
        this.speedRanges = clip.speedRanges;
        this.ratio = clip.ratio;
        this.rotation = clip.rotation;
        this.scale = clip.scale;
        this.offset = clip.offset;
        this.filter = clip.filter;
        this.transition = clip.transition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the constructor below reads them back through super(in)
        // before these six. Both sides must keep this order, and any field added here needs a
        // matching read in the same position.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.ratio);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.scale);
        dest.writeParcelable(this.offset, flags);
        dest.writeParcelable(this.filter, flags);
        dest.writeParcelable(this.transition, flags);
    }

    public TemplateVideoFilter videoFilter() {
        return filter;
    }

    public void videoFilter(TemplateVideoFilter filter) {
        this.filter = filter;
    }

    protected TemplateVideoClip(Parcel in) {
        super(in);
        this.ratio = in.readFloat();
        this.rotation = in.readInt();
        this.scale = in.readFloat();
        // Each nested object is read with its own class loader; a null written by writeParcelable,
        // such as an unset transition, comes back as null.
        this.offset = in.readParcelable(TemplatePoint.class.getClassLoader());
        this.filter = in.readParcelable(TemplateVideoFilter.class.getClassLoader());
        this.transition = in.readParcelable(TemplateTransition.class.getClassLoader());
    }

    public VideoClip convertVideoClip() {
        // Without pools, a fresh pair of extractors is created and parsed just for this call.
        return convertVideoClip(null, null);
    }

    /**
     * Returns null when localPath is empty, when opening or parsing the media throws, or when a
     * pool hands back no extractor. Pools are used only if both are given; with just one, both
     * extractors are created fresh.
     */
    public VideoClip convertVideoClip(ExtractorPool imageExtractorPool, ExtractorPool audioExtractorPool) {
        // 校验路径是否为空
        if (TextUtils.isEmpty(this.localPath)) {
            return null;
        }

        AssetExtractor extractor = null;
        AssetExtractor audioExtractor = null;

        // 创建视频提取器
        if (imageExtractorPool != null && audioExtractorPool != null) {
            extractor = imageExtractorPool.obtain(localPath);
            audioExtractor = audioExtractorPool.obtain(this.localPath);
        } else {
            extractor = new AssetExtractor();
            audioExtractor = new AssetExtractor();

            // Both extractors read the same file separately, one passed to VideoClip as the image
            // source and one as the audio source. If any step throws, both are disposed before
            // null is returned.
            try {
                extractor.setDataSource(this.localPath);
                audioExtractor.setDataSource(this.localPath);
                MediaInfoParser.parse(this.localPath, extractor);
                MediaInfoParser.parse(this.localPath, audioExtractor);
            } catch (Exception exception) {
                exception.printStackTrace();
                extractor.dispose();
                audioExtractor.dispose();
                return null;
            }
        }

        if (extractor == null || audioExtractor == null) {
            return null;
        }

        // 校验裁剪区域
        final long videoDuration = TimeUtils.usToMs(extractor.getDuration());
        // Runs before start and duration are read, so the values passed to VideoClip are those
        // left after the check against the media length. timeRange may still be null here, which
        // gives a start and duration of 0.
        TemplateUtils.validateTimeRange(this.timeRange, videoDuration);

        // 创建视频
        final long start = this.timeRange != null ? this.timeRange.start * 1000L : 0L;
        final long duration = this.timeRange != null ? this.timeRange.duration * 1000L : 0L;
        final VideoClip videoClip = new VideoClip(extractor, audioExtractor, start, duration);
        videoClip.volume = this.volume; // 音量信息
        videoClip.rotation = this.rotation; // 旋转角度
        // This class has no mirror field, so mirroring is always set to 0.
        videoClip.mirror = 0; // 镜像翻转
        videoClip.ratio = this.ratio; // 宽高比
        videoClip.scale = this.scale; // 缩放比例

        // 设置速度控制
        if (this.speedRanges != null && this.speedRanges.size() > 0) {
            videoClip.speed = this.speedRanges.get(0).speed; // 速度信息
        } else {
            videoClip.speed = 1.0f;
        }

        // 设置播放次数控制
        if (this.loopRanges != null && this.loopRanges.size() > 0) {
            videoClip.loopCount = this.loopRanges.get(0).loop; // 循环次数信息
        } else {
            videoClip.loopCount = 1;
        }

        // 设置滤镜信息
        if (this.filter != null) {
            videoClip.filter = this.filter.convertFilter();
        }

        // 设置速度控制对应地时间区域
        if (this.speedRanges != null && this.speedRanges.size() > 0) {
            videoClip.setSpeedTimeRange(new TimeRange(this.speedRanges.get(0).timeRange.start() * 1000L,
                    this.speedRanges.get(0).timeRange.duration() * 1000L));
        }

        // 设置播放次数对应地时间区域
        if (this.loopRanges != null && this.loopRanges.size() > 0) {
            videoClip.setLoopTimeRange(new TimeRange(this.loopRanges.get(0).timeRange.start() * 1000L,
                    this.loopRanges.get(0).timeRange.duration() * 1000L));
        }

        // 设置偏移
        if (this.offset != null) {
            videoClip.offset = new VideoPoint(this.offset.x, this.offset.y);
        }

        return videoClip;
    }

    @Override
    public TemplateVideoClip clone() {
        final TemplateVideoClip copy = new TemplateVideoClip();
        copy.type = this.type;
        copy.localPath = this.localPath;
        copy.volume = this.volume;
        copy.timeRange = this.timeRange == null ? null : this.timeRange.clone();

        final ArrayList<TemplateLoopRange> loopList = new ArrayList<TemplateLoopRange>();
        if (this.loopRanges != null && this.loopRanges.size() > 0) {
            for (TemplateLoopRange item : this.loopRanges) {
                if (item != null) {
                    loopList.add(item.clone());
                }
            }
        }
        copy.loopRanges = loopList;

        final ArrayList<TemplateSpeedRange> speedList = new ArrayList<TemplateSpeedRange>();
        if (this.speedRanges != null && this.speedRanges.size() > 0) {
            for (TemplateSpeedRange item : this.speedRanges) {
                if (item != null) {
                    speedList.add(item.clone());
                }
            }
        }
        copy.speedRanges = speedList;
        copy.ratio = this.ratio;
        copy.rotation = this.rotation;
        copy.scale = this.scale;
        copy.offset = this.offset == null ? null : this.offset.clone();
        copy.filter = this.filter == null ? null : this.filter.clone();
        copy.transition = this.transition == null ? null : this.transition.clone();
        return copy;
    }

    /**
     * Resets only the source and framing (path, time range, scale and offset); rotation, ratio,
     * volume, filter, transition and the loop and speed ranges stay as they were.
     */
    public void clear() {
        this.localPath = "";
        this.timeRange = new TemplateTimeRange();
        this.scale = 1.0f;
        this.offset = new TemplatePoint(0f, 0f);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateVideoClip)) {
            return false;
        }

        TemplateVideoClip other = (TemplateVideoClip) obj;
        // Combines TemplateClip's comparison with this class's fields. Floats use Float.compare,
        // so two NaN values count as equal, while 0.0 and -0.0 do not.
        return super.equals(obj)
                && Float.compare(this.ratio, other.ratio) == 0
                && this.rotation == other.rotation
                && Float.compare(this.scale, other.scale) == 0
                && Objects.equals(this.offset, other.offset)
                && Objects.equals(this.filter, other.filter)
                && Objects.equals(this.transition, other.transition);
    }

    @Override
    public int hashCode() {
        // Hashes only this class's fields and leaves out the inherited ones. This stays consistent
        // with equals, because equal clips always agree on these six.
        return Objects.hash(this.ratio, this.rotation, this.scale, this.offset, this.filter, this.transition);
    }

    @Override
    public String toString() {
        return "TemplateVideoClip{" +
                super.toString() +
                ", ratio=" + ratio +
                ", rotation=" + rotation +
                ", scale=" + scale +
                ", offset=" + (offset == null ? null : offset.toString()) +
                ", filter=" + (filter  == null ? null : filter.toString()) +
                ", transition=" + (transition  != null ? transition.toString() : null) +
                '}';
    }
}

package com.tencent.firevideo.modules.publish.util;

import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.PublishConstants;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSampleVideo;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipItem;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * Turns the clips of a template item into the editor's video clips.
 */
public class TemplateUtils {

    /**
     * Only a free template lets the user pick the aspect ratio; every other template fixes it.
     */
    public static boolean isRatioFixed(ITemplate template) {
        return template != null && template.type() != ITemplateConstant.TEMPLATE_TYPE_FREE;
    }

    /**
     * The index of the item that plays at {@code timeMs}, the items playing one after another; a
     * time past the end falls in the last item, and an empty template gives -1.
     */
    public static int getItemIndexAt(long timeMs, ITemplate template) {
        int count = template.obtainItemsSize();
        long end = 0;
        for (int i = 0; i < count; i++) {
            end += template.listAllItems().get(i).durationMs();
            if (timeMs < end) {
                return i;
            }
        }
        return count - 1;
    }

    /**
     * How far (milliseconds) into the item that plays at {@code timeMs} that time is.
     */
    public static long getItemPosition(long timeMs, ITemplate template) {
        int index = getItemIndexAt(timeMs, template);
        long start = 0;
        for (int i = 0; i < index; i++) {
            start += template.listAllItems().get(i).durationMs();
        }
        return Math.max(0L, timeMs - start);
    }

    /**
     * A scene item is filled by recording it.
     */
    public static boolean isRecordItem(ITemplateItem item) {
        return item.itemType() == ITemplateConstant.RESOURCE_TYPE_SCENE;
    }

    /**
     * A video item is filled by importing (and clipping) a video.
     */
    public static boolean isImportItem(ITemplateItem item) {
        return item.itemType() == ITemplateConstant.RESOURCE_TYPE_VIDEO;
    }

    /**
     * Keeps a cut (milliseconds) inside a media file of {@code durationMs}: the start is moved
     * into the file and the cut is shortened so it ends by the file's end.
     */
    public static void validateTimeRange(TemplateTimeRange range, long durationMs) {
        if (range == null || durationMs <= 0) {
            return;
        }
        range.start = Math.max(0L, Math.min(range.start, durationMs));
        if (range.duration <= 0 || range.start + range.duration > durationMs) {
            range.duration = durationMs - range.start;
        }
    }

    /**
     * The item's video: the user's clip when it has a file, else the sample video; the first speed
     * range sets its speed.
     */
    public static VideoClip[] convertVideoClip(ExtractorPool videoPool, ExtractorPool audioPool,
                                               TemplateVideoClip clip, TemplateSampleVideo sample,
                                               List<TemplateSpeedRange> speedRanges) {
        VideoClip videoClip = toVideoClip(videoPool, audioPool, clip);
        if (videoClip == null) {
            videoClip = toVideoClip(videoPool, audioPool, sample);
        }
        return toArray(applySpeed(videoClip, speedRanges));
    }

    /**
     * The item's sample video, with the first speed range's speed.
     */
    public static VideoClip[] convertSampleVideoClip(ExtractorPool videoPool, ExtractorPool audioPool,
                                                     TemplateSampleVideo sample, TemplateVideoClip clip,
                                                     List<TemplateSpeedRange> speedRanges) {
        return toArray(applySpeed(toVideoClip(videoPool, audioPool, sample), speedRanges));
    }

    /**
     * Sample video first (read from the general pool), then the user's clip shown with it (read
     * from the picture-in-picture pool).
     */
    public static VideoClip[] toVideoClips(ExtractorPool generalPool, ExtractorPool pipPool,
                                           TemplateSampleVideo sample, TemplateVideoClip clip,
                                           List<TemplateSpeedRange> speedRanges) {
        return toArray(applySpeed(toVideoClip(generalPool, generalPool, sample), speedRanges),
                toVideoClip(pipPool, pipPool, clip));
    }

    /**
     * The user's clip first (read from the general pool), then the sample video shown with it
     * (read from the picture-in-picture pool).
     */
    public static VideoClip[] toVideoClips(ExtractorPool generalPool, ExtractorPool pipPool,
                                           TemplateVideoClip clip, TemplateSampleVideo sample,
                                           List<TemplateSpeedRange> speedRanges) {
        return toArray(applySpeed(toVideoClip(generalPool, generalPool, clip), speedRanges),
                toVideoClip(pipPool, pipPool, sample));
    }

    private static VideoClip toVideoClip(ExtractorPool videoPool, ExtractorPool audioPool, TemplateVideoClip clip) {
        if (clip == null || TextUtils.isEmpty(clip.localPath)) {
            return null;
        }
        return videoPool != null && audioPool != null ? clip.convertVideoClip(videoPool, audioPool)
                : clip.convertVideoClip();
    }

    private static VideoClip toVideoClip(ExtractorPool videoPool, ExtractorPool audioPool, TemplateSampleVideo sample) {
        if (sample == null) {
            return null;
        }
        return videoPool != null && audioPool != null ? sample.convertVideoClip(videoPool, audioPool)
                : sample.convertVideoClip();
    }

    private static VideoClip applySpeed(VideoClip clip, List<TemplateSpeedRange> speedRanges) {
        if (clip != null && speedRanges != null && !speedRanges.isEmpty() && speedRanges.get(0) != null
                && speedRanges.get(0).speed > 0) {
            clip.speed = speedRanges.get(0).speed;
        }
        return clip;
    }

    private static VideoClip[] toArray(VideoClip... clips) {
        List<VideoClip> list = new ArrayList<>();
        for (VideoClip clip : clips) {
            if (clip != null) {
                list.add(clip);
            }
        }
        return list.toArray(new VideoClip[0]);
    }

    /**
     * A work can be published once every item is filled and it lasts at least
     * {@link PublishConstants#MIN_PUBLISH_DURATION_MS}.
     */
    public static boolean isPublishable(ITemplate template) {
        return template.checkComplete() && template.durationMs() >= PublishConstants.MIN_PUBLISH_DURATION_MS;
    }

    /**
     * Writes what the clip editor chose (microseconds) into the item's video: the cut file, which
     * plays whole, or else the cut of the source, and the rotation; the frame editor's choice
     * ({@link ClipItem}) brings its scale and offset too.
     */
    public static void applyClipResult(ITemplateItem item, ClipModel clip) {
        TemplateVideoClip videoClip = item.videoClip();
        long durationMs = TimeUtils.usToMs(clip.getDuration());
        if (clip.isClipped()) {
            videoClip.localPath = clip.getOutputPath();
            videoClip.timeRange = new TemplateTimeRange(0L, durationMs);
        } else {
            videoClip.timeRange = new TemplateTimeRange(TimeUtils.usToMs(clip.getStartTime()), durationMs);
        }
        videoClip.rotation = clip.getRotation();
        if (clip instanceof ClipItem) {
            videoClip.scale = ((ClipItem) clip).getScale();
            videoClip.offset = ((ClipItem) clip).getOffset();
        }
    }

    /**
     * The item's video as the players take it: one track per clip of the item.
     */
    public static List<FrameTrack> buildFrameTracks(ITemplateItem item) {
        List<FrameTrack> tracks = new ArrayList<>();
        VideoClip[] clips = item.convertVideoClip();
        if (clips != null) {
            for (VideoClip clip : clips) {
                if (clip != null) {
                    tracks.add(new FrameTrack(clip, clip.getVideoTrack(), clip.getAudioTrack()));
                }
            }
        }
        return tracks;
    }

    /**
     * The whole work as the players take it: every item's tracks, in the template's order.
     */
    public static FrameTrack[] buildPlayClips(ITemplate template) {
        List<FrameTrack> tracks = new ArrayList<>();
        for (ITemplateItem item : template.listAllItems()) {
            tracks.addAll(buildFrameTracks(item));
        }
        return tracks.toArray(new FrameTrack[0]);
    }

    /**
     * The item's sample video as the players take it; empty when the item has none on the device.
     */
    public static List<FrameTrack> getSampleTracks(ITemplateItem item) {
        List<FrameTrack> tracks = new ArrayList<>();
        TemplateSampleVideo sample = item.sampleVideo();
        if (sample != null && !TextUtils.isEmpty(sample.localVideoPath())) {
            AssetExtractor videoExtractor = new AssetExtractor();
            AssetExtractor audioExtractor = new AssetExtractor();
            videoExtractor.setDataSource(sample.localVideoPath());
            audioExtractor.setDataSource(sample.localVideoPath());
            tracks.add(new FrameTrack(videoExtractor, audioExtractor));
        }
        return tracks;
    }
}

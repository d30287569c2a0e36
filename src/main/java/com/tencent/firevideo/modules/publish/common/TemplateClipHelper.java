package com.tencent.firevideo.modules.publish.common;

import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;

/**
 * The lengths a template part asks of the video that fills it (milliseconds).
 */
public class TemplateClipHelper {
    /** The longest video a part with no cap of its own takes: an hour, as the chooser allows. */
    private static final long NO_CAP_MS = 3600 * 1000L;

    /**
     * The length the part plays in the work: the one the template sets for it, else the length of
     * its sample.
     */
    public static long getItemDuration(ITemplateItem item) {
        return item.getItemDurationType() != ITemplateConstant.SOURCE_DURATION_TYPE_DEFAULT && item.getItemDuration() > 0
                ? item.getItemDuration() : item.originalDurationMs();
    }

    /**
     * The longest the part may be: its own length when the template fixes or caps it, else an hour.
     */
    public static long getMaxDuration(ITemplateItem item) {
        return item.getItemDurationType() == ITemplateConstant.SOURCE_DURATION_TYPE_DEFAULT
                ? NO_CAP_MS : getItemDuration(item);
    }

    /**
     * Where in its source the part's video starts.
     */
    public static long getClipStart(ITemplateItem item, TemplateVideoClip videoClip) {
        return videoClip != null && videoClip.timeRange != null ? videoClip.timeRange.start() : 0L;
    }

    /**
     * The length of the video file at path; 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        return TimeUtils.usToMs(MediaInfoParser.parse(path).getDuration());
    }
}

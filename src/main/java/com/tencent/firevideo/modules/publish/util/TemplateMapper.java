package com.tencent.firevideo.modules.publish.util;

import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a template into what the editing views lay out.
 */
public class TemplateMapper {

    /**
     * One time-picker clip per template item, in the template's order: the item's file, from
     * where its clip starts in that file, for as long as the item lasts (microseconds).
     */
    public static List<EditClipModel> toTimerItems(ITemplate template) {
        List<EditClipModel> clips = new ArrayList<>();
        if (template == null || template.listAllItems() == null) {
            return clips;
        }
        for (ITemplateItem item : template.listAllItems()) {
            if (item == null) {
                continue;
            }
            TemplateVideoClip videoClip = item.videoClip();
            long start = videoClip != null && videoClip.timeRange != null ? videoClip.timeRange.start : 0L;
            clips.add(new EditClipModel(item.videoPath(), TimeUtils.msToUs(start), TimeUtils.msToUs(item.durationMs())));
        }
        return clips;
    }
}

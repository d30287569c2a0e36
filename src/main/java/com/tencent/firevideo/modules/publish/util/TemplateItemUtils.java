package com.tencent.firevideo.modules.publish.util;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.Locale;

/**
 * How a template item's length shows on its card.
 */
public class TemplateItemUtils {

    /**
     * The length the item takes in the finished video, in seconds with one decimal, as the record
     * page shows lengths.
     */
    public static String getDurationText(ITemplateItem item) {
        return String.format(Locale.US, "%.1f\"", item.durationMs() / 1000f);
    }

    /**
     * The duration mark stands only beside an item whose length the template fixes or caps.
     */
    public static boolean isDurationHidden(ITemplateItem item) {
        return item.getItemDurationType() == ITemplateConstant.SOURCE_DURATION_TYPE_DEFAULT;
    }
}

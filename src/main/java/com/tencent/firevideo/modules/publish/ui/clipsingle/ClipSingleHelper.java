package com.tencent.firevideo.modules.publish.ui.clipsingle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;

import java.util.Locale;

/**
 * Tells the user why a clip range stopped growing or shrinking.
 */
public class ClipSingleHelper {
    public static final int LIMIT_MIN = 0;
    public static final int LIMIT_MAX = 1;

    /**
     * @param limit   {@link #LIMIT_MIN} when the range reached its shortest length, otherwise its longest
     * @param seconds that length
     */
    public void showLimitTip(int limit, float seconds) {
        ToastHelper.show(ResourceUtils.getString(limit == LIMIT_MIN ? R.string.clip_limit_min : R.string.clip_limit_max,
                formatSeconds(seconds)));
    }

    static String formatSeconds(float seconds) {
        return seconds == (long) seconds ? String.valueOf((long) seconds) : String.format(Locale.US, "%.1f", seconds);
    }
}

package com.tencent.firevideo.library.view.timepicker;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.R;

/**
 * The time picker's scale: each thumbnail cell is ITEM_WIDTH pixels wide and stands for one
 * second of a short video, or two seconds once the videos last longer than a minute
 * (microseconds).
 */
final class PickerDefaults {
    static final int ITEM_WIDTH = ResourceUtils.getDimensionPixelSize(R.dimen.picker_item_thumb_size);
    static final long SHORT_ITEM_TIME = 1000000L;
    static final long LONG_ITEM_TIME = 2000000L;
    static final long LONG_THRESHOLD = 60000000L;

    private PickerDefaults() {
    }
}

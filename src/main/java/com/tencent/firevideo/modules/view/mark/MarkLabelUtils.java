/*
 * Shared helpers for mark labels. One tells whether a position counts as fixed (5 or 6); the other
 * converts edge values from dp to pixels, with a fallback for the -1000 unset marker.
 */
package com.tencent.firevideo.modules.view.mark;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

class MarkLabelUtils {

    static boolean isFixedPosition(MarkLabel label) {
        return label.position == 5 || label.position == 6;
    }

    // -1000 marks an edge inset value that was not set
    private static boolean isUnsetValue(float value) {
        // Floats are compared within 0.1 rather than for equality, so -999.95 also counts as
        // unset.
        return Math.abs(value - -1000.0f) <= 0.1f;
    }

    /**
     * A set value goes through dipToPx. The default is only truncated and never converted, so
     * callers pass it already in pixels, as MarkLabelDrawer and MarkTextSingleRenderer do.
     */
    static int toPixels(float value, float defaultDpValue) {
        if (isUnsetValue(value)) {
            return (int) defaultDpValue;
        }
        return DensityUtils.dipToPx(FireApplication.getInstance(), value);
    }
}

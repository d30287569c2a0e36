package com.tencent.firevideo.common.utils.helper;

import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.device.DisplayUtils;

/**
 * Sizes given in design units (a 750-unit wide screen) turned into pixels of this screen.
 */
public class DimenUtils {
    private static final float DESIGN_WIDTH = 750f;

    /**
     * Sets the text size to {@code designSize} design units, scaled to the screen width.
     */
    public static void adaptTextSize(TextView textView, int designSize) {
        if (textView == null) {
            return;
        }
        int screenWidth = DisplayUtils.getWidthPixels(textView.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, designSize * screenWidth / DESIGN_WIDTH);
    }

    /**
     * Sets the text size of one of the app's type levels: level 1 is the smallest (12 sp), each
     * level 2 sp larger.
     */
    public static void applyTextSize(TextView textView, int level) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + 2 * level);
        }
    }
}

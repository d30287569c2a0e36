package com.tencent.firevideo.common.base.helper;

import android.view.View;
import android.widget.TextView;

/**
 * Static entry to the view helpers of ViewUtils.kt, in the form Java and Kotlin callers use:
 * ViewUtils.setVisible(view, visible). A null view is left alone.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            ViewUtilsKt.setVisible(view, visible);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && ViewUtilsKt.isVisible(view);
    }

    public static void setSize(View view, int width, int height) {
        if (view != null) {
            ViewUtilsKt.setSize(view, width, height);
        }
    }

    public static void setTextSafe(TextView view, CharSequence text) {
        if (view != null) {
            ViewUtilsKt.setTextSafe(view, text);
        }
    }
}

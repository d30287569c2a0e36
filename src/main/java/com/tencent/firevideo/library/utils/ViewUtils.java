package com.tencent.firevideo.library.utils;

import android.view.View;

/**
 * Positions of the time picker's movable parts.
 */
public class ViewUtils {

    /**
     * The view's left edge in its parent as it is drawn, translation included: the value its
     * setAbsLeft (setX) last placed it at.
     */
    public static int getAbsLeft(View view) {
        return (int) view.getX();
    }
}

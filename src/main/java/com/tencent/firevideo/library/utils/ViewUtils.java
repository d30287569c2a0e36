package com.tencent.firevideo.library.utils;

import android.graphics.Rect;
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

    /**
     * The x of the view's middle in its parent, as drawn.
     */
    public static float getCenterX(View view) {
        return view.getX() + view.getWidth() / 2f;
    }

    public static boolean contains(Rect rect, float x, float y) {
        return rect.contains((int) x, (int) y);
    }
}

/*
 * Computes how far from the nav's left edge the focused item should sit: centred or flush left,
 * per the mode given at construction.
 */
package com.tencent.firevideo.recyclernav;

import android.view.View;

// RecyclerNav默认实现的焦点列表项居中左对齐。
public class NavDefaultFocusItemOffsetListener implements RecyclerNav.IFocusItemOffsetListener {

    public static final int SNAP_CENTER = 2; // 焦点列表项居中显示
    public static final int SNAP_LEFT = 1; // 焦点列表项左对齐显示

    public int mMode = SNAP_CENTER; // 对齐方式

    public NavDefaultFocusItemOffsetListener(int mode) {
        mMode = mode;
    }

    @Override
    public int getFocusItemOffset(View targetView, RecyclerNav nav) {
        if (mMode == SNAP_CENTER) {
            // E.g. a 1080-pixel nav and a 200-pixel item give (1080 - 200) / 2 = 440.
            return (nav.getWidth() - targetView.getWidth()) / 2;
        } else if (mMode == SNAP_LEFT) {
            // Returning 0 aligns the item's left with the nav's left edge.
            return 0;
        } else {
            return 0;
        }
    }
}

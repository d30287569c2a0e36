/*
 * MotionBoardListViewBase variant that sets the permuted view count to three; everything else is
 * inherited.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;

public class ThreeViewPermuteLayout extends MotionBoardListViewBase {
    public ThreeViewPermuteLayout(Context context) {
        super(context);
    }

    @Override
    protected int getPermuteViewCount() {
        return 3;
    }
}

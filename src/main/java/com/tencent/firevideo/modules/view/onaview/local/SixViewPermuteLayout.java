/*
 * MotionBoardListViewBase variant that sets the permuted view count to six; everything else is
 * inherited.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;

public class SixViewPermuteLayout extends MotionBoardListViewBase {
    public SixViewPermuteLayout(Context context) {
        super(context);
    }

    @Override
    protected int getPermuteViewCount() {
        return 6;
    }
}

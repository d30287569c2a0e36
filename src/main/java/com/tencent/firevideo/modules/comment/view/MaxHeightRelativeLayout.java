/*
 * RelativeLayout whose height can be capped by setMaxHeight. The cap only applies when the parent
 * offers an AT_MOST height.
 */
package com.tencent.firevideo.modules.comment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可限制最大高度的RelativeLayout
 */

public class MaxHeightRelativeLayout extends RelativeLayout {
    /**
     * Any value of zero or below, including this default of -1, disables the cap.
     */
    private int maxHeight = -1;

    public MaxHeightRelativeLayout(Context context) {
        super(context);
    }

    public MaxHeightRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRelativeLayout(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // 如果高度限制模式为AT_MOST，则做高度约束
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize  = MeasureSpec.getSize(heightMeasureSpec);
            // Only AT_MOST is narrowed. With max 256, AT_MOST 600 becomes 256, while AT_MOST 200
            // stays 200. EXACTLY and UNSPECIFIED specs pass through unchanged.
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(heightSize, maxHeight);
            }
            final int newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

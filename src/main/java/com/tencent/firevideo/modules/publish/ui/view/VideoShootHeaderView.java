/*
 * A header view that inflates R.layout.mx into itself, gives itself the R.color.bv background, and
 * lets callers set its size.
 */
package com.tencent.firevideo.modules.publish.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;

public class VideoShootHeaderView extends RelativeLayout {

    public VideoShootHeaderView(Context context) {
        this(context, null);
    }

    public VideoShootHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoShootHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.mx, this);
        setBackgroundColor(context.getResources().getColor(R.color.bv));
    }

    /**
     * 调整头布局大小
     */
    public void setSize(int width, int height) {
        // Existing params are cast to RelativeLayout.LayoutParams, so the parent must assign that
        // type.
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params == null) {
            setLayoutParams(new LayoutParams(width, height));
        } else {
            // The fields are changed in place without calling setLayoutParams, so the new size
            // appears at the next layout pass.
            params.width = width;
            params.height = height;
        }
    }
}

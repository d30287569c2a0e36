/*
 * Positions itself above an anchor view using translations. setAnchorView aligns this view's
 * bottom centre with the anchor's top centre in screen coordinates, raised by marginBottom. It
 * then clamps horizontally so the view stays at least margin pixels from both screen edges. When
 * clamping happens, the shift is passed to setArrowOffset so subclasses can point back at the
 * anchor. setup is a hook that runs from every constructor.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

public class FloatingImageView extends AppCompatImageView {
    public float marginBottom = 0;
    /**
     * Minimum distance in pixels from either screen edge, 6dp by default.
     */
    public int margin = DensityUtils.dipToPxRounded(FireApplication.getInstance(), 6);

    public FloatingImageView(Context context) {
        super(context);
        setup();
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public void setMarginBottom(float margin) {
        this.marginBottom = margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setAnchorView(View anchor) {
        int[] anchorTopCenter = getTopCenter(anchor);
        int[] selfBottomCenter = getBottomCenter(this);
        // The new translation is the current translation plus the horizontal screen distance from
        // this view's bottom centre to the anchor's top centre.
        float expectedX = getTranslationX() + anchorTopCenter[0] - selfBottomCenter[0];
        float expectedLeft = getLeft() + expectedX;
        float expectedRight = expectedLeft + getWidth();
        float maxRight = getResources().getDisplayMetrics().widthPixels - margin;
        // 两端偏移处理
        if (expectedLeft < margin) {
            expectedX = margin - getLeft();
            setArrowOffset(expectedLeft - margin);
        } else if (expectedRight > maxRight) {
            expectedX = maxRight - getLeft() - getWidth();
            setArrowOffset(expectedRight - maxRight);
        } else {
            setArrowOffset(0);
        }
        setTranslationX(expectedX);
        // Shifts vertically so the bottom edge sits marginBottom pixels above the anchor's top
        // edge.
        setTranslationY(getTranslationY()
                + anchorTopCenter[1] - (selfBottomCenter[1] + marginBottom));
    }

    /**
     * Called from the constructors before subclass field initializers run, so overrides may only
     * use fields that have no initializer.
     */
    protected void setup() {

    }

    public int[] getBottomCenter(@NonNull View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Before the first measure pass the measured size is 0, so the layout-param size is used
        // instead; without layout params the size counts as 0.
        int width = view.getMeasuredWidth() == 0 ?
                view.getLayoutParams() == null ? 0 : view.getLayoutParams().width
                : view.getMeasuredWidth();
        location[0] += width / 2;
        int height = view.getMeasuredHeight() == 0 ?
                view.getLayoutParams() == null ? 0 : view.getLayoutParams().height
                : view.getMeasuredHeight();
        location[1] += height;
        return location;
    }

    public int[] getTopCenter(@NonNull View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Unlike getBottomCenter, this uses only the measured width and does not adjust the
        // vertical position.
        location[0] += view.getMeasuredWidth() / 2;
        return location;
    }

    protected void setArrowOffset(float arrowOffset) {
        // Do nothing
    }
}

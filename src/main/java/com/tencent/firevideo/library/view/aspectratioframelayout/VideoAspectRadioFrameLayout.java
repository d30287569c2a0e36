/*
 * Sizes a frame layout to a width-to-height ratio using one of four resize modes. setAspectRatio
 * and setResizeMode store state and request layout. onMeasure reads both and shrinks one side of
 * the parent-given size, and onLayout calls the ratio listener while ratioPending is set. The
 * caller ends those callbacks with clearRatioPending, and reset drops the ratio so measurement
 * goes back to the parent's specs.
 */
package com.tencent.firevideo.library.view.aspectratioframelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoAspectRadioFrameLayout extends FrameLayout {

    /**
     * 不按比例调整，直接填充
     */
    public static final int RESIZE_MODE_FILL = 3;
    /**
     * 按比例缩小宽或高，使内容完整显示
     */
    public static final int RESIZE_MODE_FIT = 0;
    /**
     * 宽度不变，按比例计算高度
     */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /**
     * 高度不变，按比例计算宽度
     */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /**
     * Width divided by height; zero or a negative value turns ratio sizing off in onMeasure.
     */
    private float aspectRatio;

    private OnRatioChangedListener ratioListener;

    /**
     * Stays true from setAspectRatio until clearRatioPending or reset, so every layout pass in
     * between calls the listener, not just the first one.
     */
    private boolean ratioPending;

    private int resizeMode = RESIZE_MODE_FIT;

    public VideoAspectRadioFrameLayout(Context context) {
        this(context, null);
    }

    public VideoAspectRadioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float widthHeightRatio) {
        aspectRatio = widthHeightRatio;
        ratioPending = true;
        requestLayout();
    }

    public void clearRatioPending() {
        ratioPending = false;
    }

    /**
     * Forgets the ratio: the view measures plainly until a ratio is set again.
     */
    public void reset() {
        aspectRatio = 0;
        ratioPending = false;
        requestLayout();
    }

    public void setOnRatioChangedListener(OnRatioChangedListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    /**
     * Any value other than the four constants reaches the default branch in onMeasure and acts
     * like FIT; layout is requested only when the mode actually changes.
     */
    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the view at its specified size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeMode != RESIZE_MODE_FILL && !(aspectRatio <= 0)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero spec size would make the view ratio zero or divide by zero, so the first
            // measurement is kept.
            if (width != 0 && height != 0) {
                float viewRatio = (float) width / height;
                // Relative gap between the wanted and the current ratio, positive when the content
                // is wider than the box. Example: a 1080x1920 box gives 0.5625, and a 16:9 ratio
                // of 1.778 gives a gap of about 2.16.
                float aspectDeformation = aspectRatio / viewRatio - 1;
                if (Math.abs(aspectDeformation) <= 0.01f) {
                    // We're within the allowed tolerance.
                    return;
                }
                switch (resizeMode) {
                    case RESIZE_MODE_FIXED_WIDTH: {
                        // Keep the width, derive the height.
                        height = (int) (width / aspectRatio);
                        break;
                    }
                    case RESIZE_MODE_FIXED_HEIGHT: {
                        // Keep the height, derive the width.
                        width = (int) (height * aspectRatio);
                        break;
                    }
                    case RESIZE_MODE_FIT:
                    default: {
                        // In the 1080x1920 example the gap is positive, so the width stays and the
                        // height becomes 1080 / 1.778 = 607.
                        if (aspectDeformation > 0) {
                            // Content is wider than the view
                            height = (int) (width / aspectRatio);
                        } else {
                            // Content is taller than the view
                            width = (int) (height * aspectRatio);
                        }
                        break;
                    }
                }
                // Re-measure the view at the adjusted size.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the children are laid out at the new size, so the listener sees the final
        // bounds.
        if (ratioPending && ratioListener != null) {
            ratioListener.onRatioChanged();
        }
    }

    public interface OnRatioChangedListener {
        void onRatioChanged();
    }
}

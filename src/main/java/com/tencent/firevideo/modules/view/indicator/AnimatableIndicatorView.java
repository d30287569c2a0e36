/*
 * Draws one slanted bar per page. The current page's bar is wider and in the active colour, and
 * that wide, bright state slides toward the next page as a pager scrolls. onPageScrolled stores
 * the position and the fractional offset and invalidates. onDraw then works out each bar's x
 * position, width and colour by interpolating with that offset. The view size is fixed by the page
 * count, and the page after the last one wraps to 0.
 */
package com.tencent.firevideo.modules.view.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.tools.DensityUtils;
import com.tencent.firevideo.common.utils.tools.ResourceUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 可滑动的进度指示View
 */

public class AnimatableIndicatorView extends View implements PageIndicator {

    private static final int DOT_HEIGHT = DensityUtils.dp2px(FireApplication.getAppContext(), 3);
    /**
     * The slant shifts the top edge of each bar sideways by 40% of the bar height.
     */
    private static final int SLANT_OFFSET = (int) (DOT_HEIGHT * .4f);
    private static final int ITEM_WIDTH = DensityUtils.dp2px(FireApplication.getAppContext(), 17);
    private static final int DOT_WIDTH = DensityUtils.dp2px(FireApplication.getAppContext(), 5.8f);
    /**
     * The active bar is this much wider than an idle dot, so its total width equals ITEM_WIDTH.
     */
    private static final int ACTIVE_EXTRA_WIDTH = ITEM_WIDTH - DOT_WIDTH;
    private static final int DOT_GAP = DensityUtils.dp2px(FireApplication.getAppContext(), 3.1f);
    private static final int ACTIVE_COLOR = ResourceUtils.getColor(R.color.n);
    private static final int INACTIVE_COLOR = Color.parseColor("#66ffffff");

    private Paint paint;
    private Path indicatorPath;
    private int pageCount = 0;
    private ArgbEvaluator argbEvaluator;

    public AnimatableIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public AnimatableIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AnimatableIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private int currentPosition = 0;
    private float positionOffset = 0.0f;

    private void initPaint() {
        argbEvaluator = new ArgbEvaluator();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        indicatorPath = new Path();
    }

    @Override
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // n bars need n-1 dots, n-1 gaps and one full-width active bar. For example, 3 pages gives
        // 2*(DOT_WIDTH+DOT_GAP)+ITEM_WIDTH.
        int w = (pageCount - 1) * (DOT_WIDTH + DOT_GAP) + ITEM_WIDTH;
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DOT_HEIGHT, MeasureSpec.EXACTLY));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0 ; i < pageCount ; i++) {
            drawIndicator(canvas, i);
        }
    }

    private void drawIndicator(Canvas canvas, int i) {
        int current = currentPosition;
        // The modulo wraps the last page's next page back to 0. With pageCount 0 the onDraw loop
        // never runs, so this is not reached.
        int nextPosition = (currentPosition + 1) % pageCount;
        int offsetX = offsetFor(i, current, nextPosition);
        int width = widthFor(i, current, nextPosition);
        int color = colorFor(i, current, nextPosition);
        paint.setColor(color);
        indicatorPath.reset();
        // Traces a parallelogram: bottom-left, top-left shifted by the slant, top-right, and
        // bottom-right shifted back by the slant.
        indicatorPath.moveTo(offsetX, DOT_HEIGHT);
        indicatorPath.lineTo(offsetX + SLANT_OFFSET, 0);
        indicatorPath.lineTo(offsetX + width, 0);
        indicatorPath.lineTo(offsetX + width - SLANT_OFFSET, DOT_HEIGHT);
        indicatorPath.close();
        canvas.drawPath(indicatorPath, paint);
    }

    private int colorFor(int i, int current, int nextPosition) {
        int color = INACTIVE_COLOR;
        if (i == current) {
            // As the offset goes from 0 to 1, the current bar fades from active to inactive and
            // the next bar fades the other way.
            color = (int) argbEvaluator.evaluate(positionOffset, ACTIVE_COLOR, INACTIVE_COLOR);
        } else if (i == nextPosition) {
            color = (int) argbEvaluator.evaluate(positionOffset, INACTIVE_COLOR, ACTIVE_COLOR);
        }
        return color;
    }

    private int widthFor(int i, int current, int nextPosition) {
        int width = DOT_WIDTH;
        if (i == current) {
            // The current bar gets the share (1-offset) of the extra width and the next bar gets
            // the share offset. At 0.25, that is 75% and 25%, so together they always hold exactly
            // one extra width. The float result is truncated to int.
            width += ACTIVE_EXTRA_WIDTH * (1 - positionOffset);
        } else if (i == nextPosition) {
            width += ACTIVE_EXTRA_WIDTH * positionOffset;
        }
        return width;
    }

    /**
     * Bars after the current page shift right by the current bar's remaining extra width, and bars
     * after the next page shift by the next bar's share. For example, with current 1, next 2 and
     * offset 0.5, bar 2 moves by half the extra width and bar 3 by the whole of it.
     */
    private int offsetFor(int i, int current, int nextPosition) {
        int offsetX = (DOT_WIDTH + DOT_GAP) * i;
        if (i > current) {
            offsetX += ACTIVE_EXTRA_WIDTH * (1 - positionOffset);
        }
        if (i > nextPosition) {
            offsetX += ACTIVE_EXTRA_WIDTH * positionOffset;
        }
        return offsetX;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public View getView() {
        return IndicatorWrapper.wrap(this);
    }
}

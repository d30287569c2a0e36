/*
 * Draws a row of slanted bars, one per page, where the current page's bar is wide and in the
 * active color and the others are narrow and inactive. onPageScrolled stores the position and the
 * scroll fraction and invalidates. onDraw then asks xFor, widthFor and colorFor about each bar, so
 * size and color pass from the current bar to the next as the fraction runs from 0 to 1.
 * setPageCount requests a layout, and onMeasure sizes the row exactly.
 */
package com.tencent.firevideo.modules.view.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 指示器
 */
public class BarIndicatorView extends View implements PageIndicator{

    private static final int BAR_HEIGHT = DensityUtils.dipToPx(FireApplication.getInstance(), 3f); // 指示器高度px
    private static final int SLANT_WIDTH = (int) (BAR_HEIGHT * 0.4f); // 指示器斜边的横向宽度px
    private static final int MAX_BAR_WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 17f); // 当前标签页最大宽度px
    private static final int MIN_BAR_WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 5.8f); // 当前标签页最小宽度px
    /**
     * Extra width of a fully active bar; it is always split between the current and next bar, so
     * the row's total width stays the same during a scroll.
     */
    private static final int WIDTH_RANGE = MAX_BAR_WIDTH - MIN_BAR_WIDTH; // 当前标签宽度坐标范围px
    private static final int BAR_SPACING = DensityUtils.dipToPx(FireApplication.getInstance(), 3.1f); // 标签间距px
    private static final int DEFAULT_ACTIVE_COLOR = MiscUtils.getColorSafe(R.color.d); // 指示器前景色（激活时的颜色）
    private static final int DEFAULT_INACTIVE_COLOR = MiscUtils.getColorSafe(R.color.j); // 指示器默认背景色

    private int pageCount = 0; // 共多少标签页
    private int activePage = 0; // 当前页码数
    private float offset = 0; // 当前页面滑动的偏移比例
    private int inactiveColor = DEFAULT_INACTIVE_COLOR; // 非当前标签页颜色
    private int activeColor = DEFAULT_ACTIVE_COLOR; // 当前标签页颜色

    private Paint paint;
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Path path;


    public BarIndicatorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        path = new Path();
    }

    @Override
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
    }

    @Override
    public void setActivePage(int page){
        //bar indicator don't care
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        this.activePage = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    public void setIndicatorActiveColor(@ColorInt int color) {
        this.activeColor = color;
        invalidate();
    }

    @Override
    public void setIndicatorInactiveColor(@ColorInt int color) {
        this.inactiveColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bar widths sum to pageCount * MIN + WIDTH_RANGE, so with the n - 1 gaps the row is (n -
        // 1) * (MIN + SPACING) + MAX wide; both specs are EXACTLY, so this replaces whatever the
        // parent offered.
        int expectWidth = (pageCount - 1) * (MIN_BAR_WIDTH + BAR_SPACING) + MAX_BAR_WIDTH;
        expectWidth = MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(BAR_HEIGHT, MeasureSpec.EXACTLY);
        super.onMeasure(expectWidth, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < pageCount; i++) {
            drawBar(canvas, i);
        }
    }

    private void drawBar(Canvas canvas, int index) {
        int active = activePage;
        // On the last page the next bar wraps to 0; the modulo only runs when pageCount is
        // positive, because onDraw's loop is empty otherwise.
        int next = (activePage + 1) % pageCount;
        int left = xFor(index, active, next);
        int barWidth = widthFor(index, active, next);
        int color = colorFor(index, active, next);
        paint.setColor(color);
        // The shared Path is reset for each bar and traced as a parallelogram whose top edge is
        // shifted right by SLANT_WIDTH, spanning left to left + barWidth.
        path.reset();
        path.moveTo(left, BAR_HEIGHT);
        path.lineTo(SLANT_WIDTH + left, 0);
        path.lineTo(left + barWidth, 0);
        path.lineTo(left + barWidth - SLANT_WIDTH, BAR_HEIGHT);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * ArgbEvaluator blends each ARGB channel by offset, so the current bar fades toward
     * inactiveColor while the next fades toward activeColor; at 0.5 both show the midway color.
     */
    private int colorFor(int index, int active, int next) {
        int color = inactiveColor;
        if (index == active) {
            color = (int) evaluator.evaluate(offset, activeColor, inactiveColor);
        } else if (index == next) {
            color = (int) evaluator.evaluate(offset, inactiveColor, activeColor);
        }
        return color;
    }

    /**
     * The compound assignment truncates to int: with MIN 6 px, WIDTH_RANGE 11 px and offset 0.25,
     * the current bar is 6 + 8 = 14 px and the next is 6 + 2 = 8 px.
     */
    private int widthFor(int index, int active, int next) {
        int width = MIN_BAR_WIDTH;
        if (index == active) {
            width += WIDTH_RANGE * (1 - offset);
        } else if (index == next) {
            width += WIDTH_RANGE * offset;
        }
        return width;
    }

    /**
     * Bars sit on a MIN + SPACING grid and are pushed right by the extra width of widened bars
     * before them; with current 1, next 2 and offset 0.25, bar 2 moves by 0.75 * WIDTH_RANGE and
     * bar 3 by the whole of it.
     */
    private int xFor(int index, int active, int next) {
        int x = index * (MIN_BAR_WIDTH + BAR_SPACING);
        if (index > active) {
            x += WIDTH_RANGE * (1 - offset);
        }
        if (index > next) {
            x += WIDTH_RANGE * offset;
        }
        return x;
    }

    @Override
    public View asView() {
        return IndicatorViews.toView(this);
    }
}

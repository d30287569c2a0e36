/*
 * Draws one filled circle per page in a row, with the circle at activePage in the active color and
 * the rest in the inactive color. setPageCount stores the count and requests a layout so that
 * onMeasure can size the row. setActivePage and the color setters only invalidate for a redraw.
 * Scroll progress is ignored, so the highlight jumps from dot to dot.
 */
package com.tencent.firevideo.modules.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 分页指示器
 */
public class RoundIndicatorView extends View implements PageIndicator {

    private static final int INACTIVE_COLOR = ColorUtils2.getColor(R.color.q); // 指示器默认背景色
    private static final int ACTIVE_COLOR = ColorUtils2.getColor(R.color.d); // 指示器前景色（激活时的颜色）
    private static final int DOT_RADIUS = DensityUtils.dipToPx(FireApplication.getInstance(), 2.5f); // 指示器半径
    private static final int DOT_SPACING = DensityUtils.dipToPx(FireApplication.getInstance(), 5.0f); // 两个指示器横向间距

    private int pageCount = 0; // 共多少标签页
    private int activePage = 0; // 当前页码数
    private int inactiveColor = INACTIVE_COLOR; // 非当前标签页颜色
    private int activeColor = ACTIVE_COLOR; // 当前标签页颜色
    private int dotRadius = DOT_RADIUS; // 半径px
    private int dotDiameter = DOT_RADIUS * 2; // 直径px
    private int dotSpacing = DOT_SPACING; // 横向间距px

    private Paint paint = new Paint();

    public RoundIndicatorView(Context context) {
        super(context);
    }

    public RoundIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
    }

    @Override
    public void setActivePage(int page) {
        // The clamp bounds come from the pageCount in place at this call, so a count set later
        // does not re-check a page stored earlier.
        activePage = MiscUtils.clampInt(page, 0, pageCount - 1);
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
    protected void onDraw(Canvas canvas) {
        // With no pages onMeasure gives a 0 by 0 size, so there is nothing to draw.
        if (pageCount == 0) {
            return;
        }
        // Circles are centered one radius in from the left and top edges, and each next center
        // moves by a diameter plus the spacing, giving centers at r, 3r + s, 5r + 2s.
        int x = dotRadius;
        int y = dotRadius;
        for (int i = 0; i < pageCount; i++) {

            int color = i == activePage ? activeColor : inactiveColor;
            paint.setColor(color);
            canvas.drawCircle(x, y, dotRadius, paint);
            x += dotDiameter + dotSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset) {

    }

    @Override
    public View asView() {
        return IndicatorViews.toView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        if (pageCount != 0) {
            // n dots with n - 1 gaps: three pages give 3 * diameter + 2 * spacing, and the EXACTLY
            // specs make this the final size whatever the parent offered.
            width = (dotDiameter + dotSpacing) * pageCount - dotSpacing;
            height = dotDiameter;
            //所有指示器的宽度，在前面的setPageCount时已经知道了
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

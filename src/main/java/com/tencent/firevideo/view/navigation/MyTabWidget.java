/*
 * Extends the tab strip to draw a slanted indicator bar under the tab area when showSelectedBg is
 * on. The owner positions the bar through setIndicatorLayout, and onDraw paints it as a
 * parallelogram near the bottom edge before the normal tab drawing. Child drawing failures are
 * caught and printed instead of crashing.
 */
package com.tencent.firevideo.view.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.ViewUtils;

public class MyTabWidget extends TabWidget {
    private static final int indicatorHeight = ViewUtils.getDimen(R.dimen.c3);
    private static final int defaultLinePaddingBottom = ViewUtils.getDimen(R.dimen.i2);
    public static final int defaultPadding = ViewUtils.getDimen(R.dimen.dx);
    private int indicatorLinePaddingBottom = defaultLinePaddingBottom;
    private int selectedColor = ColorUtils.getColor(R.color.m);
    private int indicatorColor = ColorUtils.getColor(R.color.m);
    private int indicatorLeft;
    private int indicatorWidth;
    private Path indicatorPath = new Path();
    private NinePatchDrawable bgDrawable;
    private boolean showSelectedBg;
    private Paint paint;

    public MyTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyTabWidget(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();
    }

    public void setIndicatorLinePaddingBottom(int indicatorLinePaddingBottom) {
        this.indicatorLinePaddingBottom = indicatorLinePaddingBottom;
    }

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and without it
     * the indicator would never be painted.
     */
    public void setShowSelectedBg(boolean showSelectedBg) {
        if (this.showSelectedBg != showSelectedBg) {
            this.showSelectedBg = showSelectedBg;
            setWillNotDraw(false);
            invalidate();
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        if (showSelectedBg) {
            invalidate();
        }
    }

    /**
     * Does not invalidate, so a new color appears only at the next redraw; 0 turns the bar off.
     */
    public void setIndicatorColor(@ColorInt int color) {
        this.indicatorColor = color;
    }

    public void setBg(NinePatchDrawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    /**
     * Any exception thrown while drawing the children is printed and dropped, leaving a partly
     * drawn frame instead of a crash.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        try{
            super.dispatchDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showSelectedBg) {
            // The bar sits indicatorLinePaddingBottom above the bottom edge and is indicatorHeight
            // tall.
            int mTop = getHeight() - indicatorLinePaddingBottom - indicatorHeight;
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // The selectedColor set above is overwritten here, so the visible fill is always
            // indicatorColor; with indicatorColor 0 nothing is drawn.
            if (indicatorColor != 0) {
                paint.setColor(indicatorColor);
                int l = indicatorLeft;
                int r = indicatorLeft + indicatorWidth;
                int b = mTop + indicatorHeight;
                // Example: a 10px bar gives an offset of 4, so the top edge runs from left+4 to
                // right and the bottom edge from left to right-4, slanting the shape to the right.
                float xOffset = indicatorHeight * 0.4f;
                indicatorPath.reset();
                indicatorPath.moveTo(l + xOffset, mTop);
                indicatorPath.lineTo(r, mTop);
                indicatorPath.lineTo(r - xOffset, b);
                indicatorPath.lineTo(l, b);
                indicatorPath.close();
                canvas.drawPath(indicatorPath, paint);
            }
        }

        // Called after the bar so the tab content is painted over it.
        super.onDraw(canvas);
    }

    /**
     * Redraws only when the position or width actually changes and the bar is enabled.
     */
    public void setIndicatorLayout(int left, int width) {
        if (left != indicatorLeft || width != indicatorWidth) {
            indicatorLeft = left;
            indicatorWidth = width;
            if (showSelectedBg) {
                invalidate();
            }
        }
    }
}

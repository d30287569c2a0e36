/*
 * Draws a rounded indicator bar under the tabs of a TabWidget when showSelectedBg is on. The bar's
 * left and width arrive through setIndicatorBounds, its height and bottom gap through setters;
 * onDraw rebuilds the rectangle on every draw and then calls super. Tab dividers are removed in
 * every constructor, and exceptions thrown while drawing children are caught rather than
 * propagated.
 */
package com.tencent.firevideo.modules.view.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;

public class MyTabWidget extends TabWidget {

    /**
     * Static dimensions are resolved once at class load.
     */
    private static final int defaultLinePadding = AppUiUtils.getDimenPixelSize(R.dimen.g9);

    private static final int cornerRadius = AppUiUtils.getDimenPixelSize(R.dimen.c1);
    /**
     * Bottom gap defaults to defaultLinePadding until a setter replaces it.
     */
    private int indicatorPaddingBottom = defaultLinePadding;
    /**
     * Starts at 0, so the bar has no height until setIndicatorLineHeight is called.
     */
    private int indicatorHeight;
    private int indicatorColor;
    private Paint paint;
    private int selectedColor;
    private int indicatorLeft;
    private int indicatorWidth;
    private RectF indicatorRect;
    private boolean showSelectedBg;
    private NinePatchDrawable bgDrawable;

    public MyTabWidget(Context context) {
        super(context);
        selectedColor = ColorUtils2.getColor(R.color.d);
        indicatorColor = ColorUtils2.getColor(R.color.d);
        indicatorRect = new RectF();
        initPaint(context);
    }

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = ColorUtils2.getColor(R.color.d);
        indicatorColor = ColorUtils2.getColor(R.color.d);
        indicatorRect = new RectF();
        initPaint(context);
    }

    public MyTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedColor = ColorUtils2.getColor(R.color.d);
        indicatorColor = ColorUtils2.getColor(R.color.d);
        indicatorRect = new RectF();
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        /* 不显示tab之间的分隔线 */
        setDividerDrawable(null);
    }

    /**
     * This setter and the other plain setters do not invalidate, so their values appear only on
     * the next redraw.
     */
    public void setIndicatorLineHeight(int indicatorLineHeight) {
        indicatorHeight = indicatorLineHeight;
    }

    public void setIndicatorLinePaddingBottom(int padding) {
        indicatorPaddingBottom = padding;
    }

    public void setShowSelectedBg(boolean showSelectedBg) {
        // Acts only when the value actually changes.
        if (this.showSelectedBg != showSelectedBg) {
            this.showSelectedBg = showSelectedBg;
            /*
             * the widget must be allowed to draw itself, otherwise
             * invalidate() will not lead to onDraw()
             */
            setWillNotDraw(false);
            invalidate();
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        // Redraws only when the indicator is being shown.
        if (showSelectedBg) {
            invalidate();
        }
    }

    public void setIndicatorColor(@ColorInt int color) {
        indicatorColor = color;
    }

    public void setBg(NinePatchDrawable drawable) {
        bgDrawable = drawable;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // Any exception raised while drawing children is caught and its stack trace printed,
            // so it never reaches the caller.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showSelectedBg) {
            // Bar top is measured up from the widget bottom; e.g. height 100, bottom gap 6, bar
            // height 4 gives top 90 and bottom 94.
            int top = getHeight() - indicatorPaddingBottom - indicatorHeight;
            //  线
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // An indicator colour of 0 skips the bar entirely.
            if (indicatorColor != 0) {
                paint.setColor(indicatorColor);
                int left = indicatorLeft;
                int right = indicatorLeft + indicatorWidth;
                int bottom = top + indicatorHeight;
                indicatorRect.left = left;
                indicatorRect.top = top;
                indicatorRect.right = right;
                indicatorRect.bottom = bottom;
                canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
            }
        }

        // super.onDraw runs after the bar, so anything it draws lands over the bar.
        super.onDraw(canvas);

    }

    public void setIndicatorBounds(int mIndicatorLeft, int mIndicatorWidth) {
        // Repaints only when the bounds change and the indicator is shown.
        if (mIndicatorLeft != indicatorLeft
                || mIndicatorWidth != indicatorWidth) {
            indicatorLeft = mIndicatorLeft;
            indicatorWidth = mIndicatorWidth;
            if (showSelectedBg) {
                invalidate();
            }
        }
    }

}

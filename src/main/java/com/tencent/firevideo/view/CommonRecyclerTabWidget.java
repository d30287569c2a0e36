/*
 * Draws a slanted bar under the selected tab and moves and resizes it as the pager scrolls between
 * tabs. onLayout places the bar centred under the current tab when no width has been set yet,
 * onTabBgChanged recomputes its left edge and width from the scroll fraction, and onDraw reads
 * them back through getCurrentTabBgX and getCurrentTabBgWidth, relative to the current tab's left
 * edge. Nothing is drawn until a non-zero focus color is set.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.utils.ViewUtils;

/**
 * 通用样式的
 */
public class CommonRecyclerTabWidget extends RecyclerDrawBgTabWidget {
    private static final int tabInset = ViewUtils.dpToPx(26.0f);
    private static final int defaultIndicatorHeight = ViewUtils.dpToPx(3.0f);
    private static final int defaultLinePaddingBottom = ViewUtils.dpToPx(6.0f);

    private int indicatorLinePaddingBottom = defaultLinePaddingBottom;
    private int indicatorHeight = defaultIndicatorHeight;
    private int focusColor;
    private int indicatorColor;
    private Paint paint = new Paint();
    private Path indicatorPath = new Path();

    public CommonRecyclerTabWidget(Context context) {
        super(context);
    }

    public CommonRecyclerTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero is ignored. A non-zero color also replaces indicatorColor, so a separate indicator
     * color must be set after this call.
     */
    public void setFocusColor(@ColorInt int color) {
        if (color != 0) {
            focusColor = color;
            indicatorColor = focusColor;

            if (isShowSelectedBg()) {
                invalidate();
            }
        }
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorLinePaddingBottom(int indicatorLinePaddingBottom) {
        this.indicatorLinePaddingBottom = indicatorLinePaddingBottom;
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A zero width means no position has been set yet; once the current tab is laid out, the
        // bar starts centred under it at the resting width tabInset.
        if (getCurrentTabBgWidth() == 0) {
            View tabView = getLayoutManager().findViewByPosition(getCurrentTab());
            if (tabView != null) {
                int left = updateIndicatorPosition(tabView.getWidth());
                int width = tabInset;
                setCurrentTabBg(left, width);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isShowSelectedBg() && focusColor != 0) {    // focusColor不设置的话就不画了
            View tabView = getLayoutManager().findViewByPosition(getCurrentTab());
            if (tabView != null) {
                // The bar sits indicatorLinePaddingBottom above the widget's bottom edge.
                int top = getHeight() - indicatorLinePaddingBottom - indicatorHeight;

                paint.setColor(focusColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                // draw cursor
                if (indicatorColor != 0) {
                    paint.setColor(indicatorColor);
                    int left = tabView.getLeft() + getCurrentTabBgX();
                    int right = tabView.getLeft() + getCurrentTabBgX() + getCurrentTabBgWidth();
                    int bottom = top + indicatorHeight;
                    // The top edge is shifted right and the bottom edge shifted left by 0.4 of the
                    // bar height, which gives a parallelogram instead of a rectangle.
                    float inset = indicatorHeight * 0.4f;

                    indicatorPath.reset();
                    indicatorPath.moveTo(left + inset, top);
                    indicatorPath.lineTo(right, top);
                    indicatorPath.lineTo(right - inset, bottom);
                    indicatorPath.lineTo(left, bottom);
                    indicatorPath.close();
                    canvas.drawPath(indicatorPath, paint);
                }
            }
        }
        // The bar is drawn before super.onDraw, and a view's children draw after onDraw, so the
        // bar lies beneath the tab items.
        super.onDraw(canvas);
    }

    // 重写tab背景按照滑动的规则移动
    @Override
    protected void onTabBgChanged(int tabPos, int offset, int currTabWidth, int tabShift, int nextTabWidth,
                                  int currTabOffset, float positionOffset) {
        // The scroll is split into thirds: the first third widens the bar from its left edge, the
        // middle third slides it, and the last third narrows it onto the next tab. Example with
        // tabInset as 26 px, current tab 100, next tab 120, currTabOffset 0: tabSpaceWidth is 110,
        // startX 37, currentWidth 37. At 0.2, width is 26 + 22 = 48 from 37. At 0.5, width is 63
        // and startX is 73. At 0.9, width is 37 and startX is 136. At 1.0, width is 26 at 147,
        // centred on the next tab's middle at 160.
        int tabSpaceWidth = (currTabWidth + nextTabWidth) / 2 + currTabOffset;
        int startX = updateIndicatorPosition(currTabWidth);
        int currentWidth = (currTabWidth - tabInset) / 2 + currTabOffset;
        int width = tabInset;
        if (positionOffset >= 1 - 1f / 3) {
            width += (int) (currentWidth * ((1 - positionOffset) * 3));
            startX += tabSpaceWidth - width + tabInset;
        } else if (positionOffset <= 1f / 3) {
            width += (int) (currentWidth * (positionOffset * 3));
        } else {
            width += currentWidth;
            int diffWidth = tabSpaceWidth - width + tabInset;
            startX += (int) (diffWidth * (positionOffset - 1f / 3) / (1 - 2 * 1f / 3));
        }

        // For a tab other than the current one, the position is moved by offset minus tabShift.
        if (tabPos != getCurrentTab()) {
            setCurrentTabBg(startX + offset - tabShift, width);
        } else {
            setCurrentTabBg(startX, width);
        }
    }

    /**
     * Centres a tabInset-wide bar in a tab, e.g. (100 - 26) / 2 = 37 for a 100 px tab with
     * tabInset at 26 px.
     */
    private int updateIndicatorPosition(int tabWidth) {
        return (tabWidth - tabInset) / 2;
    }
}

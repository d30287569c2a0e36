/*
 * Tab strip that paints an indicator under the selected tab, as a rounded bar or a slanted
 * parallelogram, before the rows are drawn. The indicator's width and x come from background
 * bounds kept by the parent class. onLayout seeds those bounds while their width is 0. onBgChanged
 * recomputes them during swipes from the offset between two tabs. selectedTab, recorded whenever a
 * tab is marked selected, supplies the target width used during swipes.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 在选中的Tab下方绘制Indicator的通用TabWidget
 */
public class CommonRecyclerTabWidget extends RecyclerDrawBgTabWidget {

    private static final int defaultIndicatorWidth = DensityUtils.dipToPx(FireApplication.getInstance(), 20.3f);
    private static final int defaultIndicatorHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 2f);
    private static final int tabWidthPadding = DensityUtils.dipToPx(FireApplication.getInstance(), 2f);

    /**
     * indicatorColor both colours the bar and gates it; focusColor starts at 0, so nothing is
     * drawn until setFocusColor gets a non-zero colour.
     */
    private int indicatorColor = MiscUtils.getColorSafe(R.color.d);
    private int indicatorHeight = defaultIndicatorHeight;
    private int indicatorWidth = defaultIndicatorWidth;
    /**
     * ovalUnderline 设置Indicator是否为圆角矩形，为false时绘制为平行四边形
     */
    private boolean ovalUnderline = true;
    private int indicatorPaddingBottom;
    /**
     * focusColor 为0时不绘制Indicator
     */
    private int focusColor;

    private Paint paint = new Paint();
    private RectF indicatorRect = new RectF();
    private Path indicatorPath = new Path();

    /**
     * Last position passed to setTabSelected with sel true; getTargetTabWidth measures this tab.
     */
    private int selectedTab;
    /**
     * Offset from the latest onBgChanged; 0 makes onDraw centre the bar under the selected tab.
     */
    private float positionOffset;

    public CommonRecyclerTabWidget(Context context) {
        super(context);
    }
    
    public CommonRecyclerTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bounds are inclusive, and the layout manager counts partly shown rows as visible.
     */
    public boolean isCurrentTabVisible() {
        int first = getLayoutManager().findFirstVisibleItemPosition();
        int last = getLayoutManager().findLastVisibleItemPosition();
        int currentTab = getCurrentTab();
        return currentTab >= first && currentTab <= last;
    }

    /**
     * Zero is ignored, so this cannot switch the indicator off; the redraw happens only while the
     * background is shown.
     */
    public void setFocusColor(@ColorInt int focusColor) {
        if (focusColor == 0) return;

        this.focusColor = focusColor;
        if (isShowSelectedBg()) {
            invalidate();
        }
    }

    /**
     * The indicator setters only store values and do not redraw; changes show on the next draw.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorLinePaddingBottom(int paddingBottom) {
        indicatorPaddingBottom = paddingBottom;
    }

    /**
     * 设置Indicator的颜色，传入0则不绘制Indicator
     * @param color indicatorColor
     */
    public void setIndicatorColor(@ColorInt int color) {
        indicatorColor = color;
    }

    /**
     * 设置Indicator是否为圆角矩形
     * @param ovalUnderline Indicator是否为圆角矩形
     */
    public void setOvalUnderline(boolean ovalUnderline) {
        this.ovalUnderline = ovalUnderline;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 当前Bg宽度为0时，按选中项重新设置Indicator的位置和宽度
        if (getCurrentTabBgWidth() == 0) {
            View v = getLayoutManager().findViewByPosition(getCurrentTab());
            if (v != null) {
                // E.g. a 100px tab with indicatorWidth 60 places the background at x 20 with width
                // 60.
                int w = centerIndicatorOffset(v.getWidth());
                setBgBounds(w, indicatorWidth);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isShowSelectedBg() && focusColor != 0) {
            View selectTabView = getLayoutManager().findViewByPosition(getCurrentTab());
            if (selectTabView != null) {
                // E.g. height 48, padding 4 and indicator height 6 put the bar from y 38 to 44.
                int top = getHeight() - indicatorPaddingBottom - indicatorHeight;
                paint.setColor(focusColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                // The paint ends up with indicatorColor; focusColor only decides whether anything
                // is drawn.
                if (indicatorColor != 0) {
                    paint.setColor(indicatorColor);

                    int left;
                    int right;
                    int bottom;

                    // At rest the bar is centred under the tab; mid-swipe the stored background x
                    // is taken relative to the tab's left edge.
                    if (positionOffset == 0) {
                        int x = selectTabView.getLeft() + (selectTabView.getWidth() - getCurrentTabBgWidth()) / 2;
                        left = x;
                        right = left + getCurrentTabBgWidth();
                        bottom = top + indicatorHeight;
                    } else {
                        int x = selectTabView.getLeft() + getCurrentTabBgX();
                        left = x;
                        right = left + getCurrentTabBgWidth();
                        bottom = top + indicatorHeight;
                    }
                    if (ovalUnderline) {
                        indicatorRect.left = left;
                        indicatorRect.top = top;
                        indicatorRect.right = right;
                        indicatorRect.bottom = bottom;
                        canvas.drawRoundRect(indicatorRect, 20, 15, paint);
                    } else {
                        // The slant is 40% of the bar height, e.g. a 5px bar shifts 2px between
                        // its top and bottom edges.
                        float offset = indicatorHeight * 0.4f;
                        indicatorPath.reset();
                        indicatorPath.moveTo(left + offset, top);
                        indicatorPath.lineTo(right, top);
                        indicatorPath.lineTo(right - offset, bottom);
                        indicatorPath.lineTo(left, bottom);
                        indicatorPath.close();
                        canvas.drawPath(indicatorPath, paint);
                    }
                }
            }
        }
        // Drawing before super means decorations and child rows paint over the indicator.
        super.onDraw(canvas);
    }

    @Override
    protected void setTabSelected(int pos, boolean sel) {
        super.setTabSelected(pos, sel);
        if (sel) {
            selectedTab = pos;
        }
    }

    @Override
    protected void onBgChanged(int curTab, int nextTab, int adjacentWidth, int adjacentExtraSpace, int curTabWidth, int nextTabExtraSpace, int nextX, int accumulateWidth, float offset) {
        int bgTabWidth;
        int centerX = (nextX + curTabWidth) / 2 + accumulateWidth;
        int bgTabX = centerIndicatorOffset(curTabWidth);
        int extraSpaceX = bgTabX + accumulateWidth;
        // indicatorWidth is replaced only after bgTabX was centred with the previous value, so
        // these two lines must stay in this order.
        indicatorWidth = getTargetTabWidth();
        int targetWidth = indicatorWidth;
        positionOffset = offset;
        // 按offset分三段，依次改变Indicator的宽度和位置
        if (offset >= 0.6666666f) {
            bgTabWidth = targetWidth + (int) ((1 - offset) * 3 * extraSpaceX);
            bgTabX = bgTabX + centerX + indicatorWidth - bgTabWidth;
        } else if (offset <= 0.33333334f) {
            bgTabWidth = targetWidth + (int) (3 * offset * extraSpaceX);
        } else {
            bgTabWidth = targetWidth + extraSpaceX;
            bgTabX += (int) ((centerX + indicatorWidth - bgTabWidth) * (offset - 0.33333334f) / 0.3333333f);
        }
        // 选中的Tab已经变化时，以当前选中的Tab为基准重新计算Indicator的X
        int currentTab = getCurrentTab();
        if (curTab != currentTab) {
            // A selected tab before curTab is placed using the adjacent tab's width; one after it
            // shifts by the difference in extra space.
            if (currentTab < curTab) {
                bgTabX = centerIndicatorOffset(adjacentWidth) + (adjacentWidth + curTabWidth) / 2 + accumulateWidth;
            } else {
                bgTabX = bgTabX + adjacentExtraSpace - nextTabExtraSpace;
            }
        }
        setBgBounds(bgTabX, bgTabWidth);
    }

    /**
     * Measures the first child of the selected row, so row views must be ViewGroups with a child;
     * a missing row yields 0 minus the padding, a negative width.
     */
    private int getTargetTabWidth() {
        ViewGroup viewGroup = (ViewGroup) getLayoutManager().findViewByPosition(selectedTab);
        int w = 0;
        if (viewGroup != null) {
            w = viewGroup.getChildAt(0).getWidth();
        }
        return w - tabWidthPadding;
    }

    /**
     * E.g. a 100px tab and a 40px indicator give 30; an indicator wider than the tab gives a
     * negative offset.
     */
    private int centerIndicatorOffset(int tabWidth) {
        return (tabWidth - indicatorWidth) / 2;
    }

}

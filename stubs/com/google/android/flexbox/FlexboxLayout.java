// Stand-in for the flexbox library's FlexboxLayout: lays its children out in rows (or columns) and wraps them into new lines.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {
    public static final int SHOW_DIVIDER_NONE = 0;
    public static final int SHOW_DIVIDER_BEGINNING = 1;
    public static final int SHOW_DIVIDER_MIDDLE = 2;
    public static final int SHOW_DIVIDER_END = 4;

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;
    private int showDivider = SHOW_DIVIDER_NONE;
    private Drawable dividerDrawable;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setShowDivider(int showDivider) {
        this.showDivider = showDivider;
        requestLayout();
    }

    public void setDividerDrawable(Drawable divider) {
        this.dividerDrawable = divider;
        requestLayout();
    }

    private boolean isRow() {
        return flexDirection == FlexDirection.ROW || flexDirection == FlexDirection.ROW_REVERSE;
    }

    private int dividerSize() {
        if (dividerDrawable == null || (showDivider & SHOW_DIVIDER_MIDDLE) == 0) {
            return 0;
        }
        return isRow() ? Math.max(0, dividerDrawable.getIntrinsicWidth()) : Math.max(0, dividerDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean row = isRow();
        int mainSpec = row ? widthMeasureSpec : heightMeasureSpec;
        int mainLimit = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(mainSpec) - (row ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom());
        int gap = dividerSize();
        int lineMain = 0, lineCross = 0, maxMain = 0, totalCross = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childMain = row ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int childCross = row ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int add = lineEmpty ? childMain : gap + childMain;
            if (!lineEmpty && flexWrap != FlexWrap.NOWRAP && lineMain + add > mainLimit) {
                maxMain = Math.max(maxMain, lineMain);
                totalCross += lineCross;
                lineMain = childMain;
                lineCross = childCross;
            } else {
                lineMain += add;
                lineCross = Math.max(lineCross, childCross);
            }
            lineEmpty = false;
        }
        maxMain = Math.max(maxMain, lineMain);
        totalCross += lineCross;
        int w = (row ? maxMain : totalCross) + getPaddingLeft() + getPaddingRight();
        int h = (row ? totalCross : maxMain) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = isRow();
        int mainLimit = row ? r - l - getPaddingLeft() - getPaddingRight() : b - t - getPaddingTop() - getPaddingBottom();
        int gap = dividerSize();
        int mainPos = 0, crossPos = 0, lineCross = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int childMain = row ? cw + lp.leftMargin + lp.rightMargin : ch + lp.topMargin + lp.bottomMargin;
            int childCross = row ? ch + lp.topMargin + lp.bottomMargin : cw + lp.leftMargin + lp.rightMargin;
            int start = lineEmpty ? 0 : mainPos + gap;
            if (!lineEmpty && flexWrap != FlexWrap.NOWRAP && start + childMain > mainLimit) {
                crossPos += lineCross;
                lineCross = 0;
                start = 0;
            }
            int x, y;
            if (row) {
                x = getPaddingLeft() + start + lp.leftMargin;
                y = getPaddingTop() + crossPos + lp.topMargin;
                if (flexDirection == FlexDirection.ROW_REVERSE) {
                    x = r - l - getPaddingRight() - start - lp.rightMargin - cw;
                }
            } else {
                x = getPaddingLeft() + crossPos + lp.leftMargin;
                y = getPaddingTop() + start + lp.topMargin;
                if (flexDirection == FlexDirection.COLUMN_REVERSE) {
                    y = b - t - getPaddingBottom() - start - lp.bottomMargin - ch;
                }
            }
            child.layout(x, y, x + cw, y + ch);
            mainPos = start + childMain;
            lineCross = Math.max(lineCross, childCross);
            lineEmpty = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int gap = dividerSize();
        if (gap == 0) {
            return;
        }
        View previous = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (previous != null && previous.getTop() == child.getTop() && isRow()) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int right = child.getLeft() - lp.leftMargin;
                dividerDrawable.setBounds(right - gap, child.getTop(), right, child.getBottom());
                dividerDrawable.draw(canvas);
            }
            previous = child;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

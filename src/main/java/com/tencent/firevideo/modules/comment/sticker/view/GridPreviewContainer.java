/*
 * A GridLayout that shows one child per list item, reusing children by index, and makes every
 * child fill one equal grid cell. onMeasure divides the available size by the column and row
 * counts. For each child whose layout params differ from that cell size, it centres the child's
 * content with padding and rewrites the child's width and height before GridLayout measures.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.List;

public abstract class GridPreviewContainer<T> extends GridLayout {


    public GridPreviewContainer(Context context) {
        super(context);
    }

    /**
     * 根据传入的数据设置预览列表
     * @param list 数据
     */
    public void setData(List<T> list) {
        // A null list leaves the existing children untouched.
        if (list != null) {
            int pos = 0;
            for (; pos < list.size(); pos++) {
                View view = pos < getChildCount() ? getChildAt(pos) : null;
                if (view == null) {
                    view = createView(getContext());
                    addView(view);
                }
                bindView(view, list.get(pos));
                // Params are replaced only when they are not GridLayout.LayoutParams, so
                // GridLayout can place every child.
                if (!(view.getLayoutParams() instanceof GridLayout.LayoutParams)) {
                    view.setLayoutParams(new LayoutParams());
                }
            }
            // Drops children beyond the list size; when they already match, the count passed is 0.
            removeViews(pos, getChildCount() - pos);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调整大小为列表的个数
        int childWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd())
                / getColumnCount();
        int childHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom())
                / getRowCount();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Children already at the cell size are skipped, so padding is recomputed only when
            // the cell size changes.
            if (layoutParams.width != childWidth || layoutParams.height != childHeight) {
                // Negative sizes are the MATCH_PARENT and WRAP_CONTENT constants, so the child is
                // measured unconstrained to get its natural size.
                if (layoutParams.width < 0 || layoutParams.height < 0) {
                    child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
                // Content size is the child's size minus its current padding, so padding from an
                // earlier pass does not shrink the result.
                int childActualWidth = (layoutParams.width >= 0 ? layoutParams.width : child.getMeasuredWidth())
                        - child.getPaddingLeft() - child.getPaddingRight();
                int childActualHeight = (layoutParams.height >= 0 ? layoutParams.height : child.getMeasuredHeight())
                        - child.getPaddingTop() - child.getPaddingBottom();
                // vPadding goes on the left and right, hPadding on the top and bottom. A 90px cell
                // with 60px content gives 15px per side; integer division rounds an odd remainder
                // down.
                int vPadding = (childWidth - childActualWidth) / 2;
                int hPadding = (childHeight - childActualHeight) / 2;
                child.setPadding(vPadding, hPadding, vPadding, hPadding);
                // Layout params are changed in place, and the super.onMeasure call below reads
                // these new values.
                layoutParams.width = childWidth;
                layoutParams.height = childHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 创建List对应的布局
     * @param context 上下文
     * @return 该item对应的布局
     */
    protected abstract View createView(Context context);

    /**
     * 构建显示的布局
     * @param childView 要设置的子View
     * @param item 该下面的数据
     */
    protected abstract void bindView(View childView, T item);
}

/*
 * Shows up to five strings as single-line labels prefixed with "@" in a wrapping flexbox, and
 * hides itself when given an empty list. setData copies the list and rebuilds every label. The
 * width limit in effect at that moment is used, so setItemMaxWidth only affects labels built by a
 * later setData.
 */
package com.tencent.firevideo.modules.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.ArrayList;

/**
 * 瀑布流布局的文本视图
 */

public class FlexTextView extends FlexboxLayout {

    private ArrayList<String> items = new ArrayList<>();
    /**
     * Default label width limit, taken from a dimension resource.
     */
    private int maxItemWidth = AppUiUtils.getDimenPixelSize(R.dimen.dm);

    public FlexTextView(Context context) {
        this(context, null);
    }

    public FlexTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDirection(int direction) {
        setFlexDirection(direction);
    }

    public void setItemMaxWidth(int maxItemWidth) {
        this.maxItemWidth = maxItemWidth;
    }

    public void setData(ArrayList<String> list) {
        items.clear();
        items.addAll(list);
        // On an empty list the view is hidden, but the old labels are not removed.
        if (items.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            populate();
        }
    }

    private void initView() {
        // 1: 自动换行
        setFlexWrap(1);
        // Dividers are drawn only between labels, not before the first or after the last.
        setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.d0));
    }

    private void populate() {
        removeAllViews();
        // Caps the label count: 8 items give 5 labels, 3 items give 3.
        final int len = Math.min(items.size(), 5);
        for (int i = 0; i < len; i++) {
            addItemView(i);
        }
    }

    private void addItemView(int i) {
        String item = items.get(i);
        TextView itemView = new TextView(getContext());
        itemView.setMaxLines(1);
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        // Text wider than this is cut to one line ending in an ellipsis.
        itemView.setMaxWidth(maxItemWidth);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
        itemView.setTextColor(MiscUtils.getColor(R.color.d3));
        itemView.setText("@" + item);
        addView(itemView);
    }

}

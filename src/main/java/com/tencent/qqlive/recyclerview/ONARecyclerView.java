/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments unchanged to
 * the matching pull-to-refresh ONARecyclerView constructor, so XML or code using this package gets
 * that view.
 */
package com.tencent.qqlive.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧包名下的 ONARecyclerView，与 com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView 相同。
 */
public class ONARecyclerView extends com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView {

    public ONARecyclerView(Context context) {
        super(context);
    }

    public ONARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ONARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Barrage item that only inflates a fixed layout; it has no views to fill, so binding just stores
 * the data through the base class.
 */
package com.tencent.firevideo.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

public class EmptyCommentView extends AbsFeedView {
    public EmptyCommentView(Context context) {
        this(context, null);
    }

    public EmptyCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cl;
    }
}

/*
 * Barrage item with no content of its own. It only inflates its layout through the base class, and
 * `bind` just records the item, so it also serves as the factory's fallback view.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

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
        return R.layout.db;
    }
}

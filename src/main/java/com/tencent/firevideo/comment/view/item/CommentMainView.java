/*
 * Main comment item that uses BaseMainView's binding and click handling unchanged and only
 * supplies layout d2.
 */
package com.tencent.firevideo.comment.view.item;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

public class CommentMainView extends BaseMainView {

    public CommentMainView(Context context) {
        super(context);
    }

    public CommentMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d2;
    }
}

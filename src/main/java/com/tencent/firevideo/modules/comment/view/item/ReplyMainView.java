/*
 * Container for a reply body. It only names the layout that BaseMainView inflates, and every
 * behaviour is inherited.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

/**
 * 评论下的回复主体内容容器
 */
public class ReplyMainView extends BaseMainView {

    public ReplyMainView(Context context) {
        super(context);
    }

    public ReplyMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This resource id is its only difference from CommentMainView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ie;
    }
}

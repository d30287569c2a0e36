/*
 * Container for the comment body. Its only job is to supply the layout that BaseMainView inflates,
 * and every behaviour is inherited.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

/**
 * 评论的主体内容容器
 */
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

    /**
     * This resource id is the only thing that sets it apart from ReplyMainView, which has the same
     * base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.e_;
    }
}

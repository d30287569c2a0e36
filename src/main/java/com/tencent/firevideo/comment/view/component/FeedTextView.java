/*
 * Concrete feed text view that keeps all behavior of AbstractFeedTextView, passing through the
 * three standard view constructors and overriding initView with an empty body.
 */
package com.tencent.firevideo.comment.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.comment.view.component.AbstractFeedTextView;

public class FeedTextView extends AbstractFeedTextView{
    public FeedTextView(Context context) {
        super(context);
    }

    public FeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The empty body means this subclass adds no setup of its own at this hook.
     */
    @Override
    protected void initView() {
    }
}

/*
 * Thin subclass of AbstractFeedTextView that passes each constructor straight to its superclass
 * and implements onTouchReset as a no-op, so a touch reset adds no behaviour of its own.
 */
package com.tencent.firevideo.modules.comment.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.comment.view.component.AbstractFeedTextView;

public class FeedTextView extends AbstractFeedTextView {

    public FeedTextView(Context context) {
        super(context);
    }

    public FeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTouchReset() {

    }
}

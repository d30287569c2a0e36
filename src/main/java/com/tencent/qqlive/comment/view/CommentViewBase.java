/*
 * Controller that holds the item data and the action object, which a CommentView pushes to it
 * through CommentViewHelper.
 */
package com.tencent.qqlive.comment.view;

import android.support.annotation.CallSuper;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;

/**
 * 视图的controller，持有数据和操作对象
 */
public class CommentViewBase {
    protected ItemData data;
    protected CommentActions feedOperator;

    /**
     * Subclasses overriding this must call super, or the data field stops tracking the bound item.
     */
    @CallSuper
    public void setData(ItemData data) {
        this.data = data;
    }

    public void setFeedOperator(CommentActions feedOperator) {
        this.feedOperator = feedOperator;
    }
}

/*
 * Basic Android View that implements CommentView by passing every bind and controller call to
 * CommentViewHelper. Subclasses override setData and setFeedOperator to react to the values pushed
 * in.
 */
package com.tencent.qqlive.comment.view;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.Collection;

public class CommentViewImpl extends View implements CommentView {

    public CommentViewImpl(final Context context) {
        super(context);
    }

    @Override
    public void bindData(final ItemData data) {
        // Calls setData on this view, then on each controller; subclasses that override this
        // should call super, as the interface's @CallSuper asks.
        CommentViewHelper.bindData(this, data);
    }

    @Override
    public void bindFeedOperator(final CommentActions feedOperator) {
        // This view's setFeedOperator runs first, then the same call on each of its controllers.
        CommentViewHelper.bindFeedOperator(this, feedOperator);
    }

    /** Override this to manage data. */
    @Override
    public void setData(final ItemData data) {
    }

    /** Override this to implement action callback. */
    @Override
    public void setFeedOperator(final CommentActions feedOperator) {
    }

    @Override
    public void forEachController(final CollectionUtils.Consumer<CommentViewBase> consumer) {
        // Goes through getControllers, so overriding that one method is enough to give this view
        // controllers.
        CommentViewHelper.forEachController(this, consumer);
    }

    @Override
    public Collection<CommentViewBase> getControllers() {
        return CommentViewHelper.getControllers(this);
    }
}

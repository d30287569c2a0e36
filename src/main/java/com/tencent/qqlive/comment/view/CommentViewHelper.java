/*
 * Shared implementations for CommentView: each bind call first runs the view's own setter, then
 * repeats the same call on every controller the view exposes.
 */
package com.tencent.qqlive.comment.view;

import android.support.annotation.CallSuper;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.Collection;

public abstract class CommentViewHelper {
    @CallSuper
    public static void bindData(CommentView view, ItemData data) {
        view.setData(data);

        // Controllers receive the same item after the view itself; when there are no controllers
        // the lambda never runs.
        view.forEachController(commentViewBase -> commentViewBase.setData(data));
    }

    @CallSuper
    public static void bindFeedOperator(CommentView view, CommentActions feedOperator) {
        view.setFeedOperator(feedOperator);

        // Same order for the action object: the view first, then each of its controllers.
        view.forEachController(commentViewBase -> commentViewBase.setFeedOperator(feedOperator));
    }

    public static void forEachController(CommentView view, CollectionUtils.Consumer consumer) {
        Collection<CommentViewBase> controllers = view.getControllers();
        // A null controller collection is treated as empty.
        if (controllers != null) {
            CollectionUtils.foreach(controllers, consumer);
        }
    }

    public static Collection<CommentViewBase> getControllers(CommentView view) {
        return null;
    }
}

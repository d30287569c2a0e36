/*
 * Static helpers that pass data and action objects from a container down to its children. bindData
 * binds the item to the container first, then gives each of its sub-items to the child picked by
 * the item's view type. bindFeedOperator gives the action object to the container, then walks the
 * container's actual child views.
 */
package com.tencent.qqlive.comment.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;

import java.util.List;

/**
 * 评论dispatcher，CommentContainer通过此类来实现数据和操作对象的分发
 */
public abstract class CommentDispatcher {

    /**
     * 绑定评论数据
     */
    public static void bindData(CommentContainer container, ItemData itemData) {
        // Sets the container's own data and its controllers before any sub-item is dispatched.
        CommentViewHelper.bindData(container, itemData);

        // A null sub-item list is accepted, because bindDataList then does nothing.
        container.bindDataList(container.getSubItems(itemData));
    }

    /**
     * 绑定评论数据列表，根据{@link ViewTypeRegistry}获取的view type找到对应的子视图
     */
    public static void bindDataList(CommentContainer container, List dataList) {
        if (dataList != null) {
            for (ItemData item : (List<ItemData>)dataList) {
                // The view type comes from the global ViewTypeRegistry provider, which must
                // already be set for any non-null item; a null item maps to defaultViewType.
                CommentView controller = container.getController(ViewTypeRegistry.getViewType(item));

                // An item whose type has no child controller is skipped without error.
                if (controller != null) {
                    controller.bindData(item);
                }
            }
        }
    }

    /**
     * 绑定评论操作对象
     */
    public static void bindFeedOperator(CommentContainer container, CommentActions commentActions) {
        CommentViewHelper.bindFeedOperator(container, commentActions);

        // The container must also be a ViewGroup, or this cast throws; only its direct children
        // that implement CommentView receive the operator.
        ViewGroup viewGroup = (ViewGroup) container;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof CommentView) {
                ((CommentView) child).bindFeedOperator(commentActions);
            }
        }
    }
}

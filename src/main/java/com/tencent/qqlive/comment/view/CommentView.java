/*
 * Minimal interface shared by comment views. bindData and bindFeedOperator are the entry points.
 * Through CommentViewHelper they call this view's setData or setFeedOperator hook, then the same
 * setter on each controller reached through forEachController and getControllers.
 */
package com.tencent.qqlive.comment.view;

import android.support.annotation.CallSuper;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.Collection;

/**
 * 评论视图的最小接口，包含一个视图如何操作Model数据的接口{@link CommentActions}，同时通过{@link ItemData}来获取数据类型。
 */
public interface CommentView {
    /**
     * 绑定评论数据，同时分发给所有controller
     */
    @CallSuper
    void bindData(ItemData data);

    /**
     * 数据对象被设置时调用此方法
     */
    void setData(ItemData data);

    /**
     * 操作模型层的接口，组合组件通过此接口向子View传递数据操作能力.
     */
    @CallSuper
    void bindFeedOperator(final CommentActions commentActions);

    /**
     * 一般对内使用
     */
    void setFeedOperator(final CommentActions commentActions);

    /**
     * Applies the consumer to each controller from getControllers; the helper implementation does
     * nothing when that collection is null.
     */
    void forEachController(final CollectionUtils.Consumer<CommentViewBase> consumer);

    /**
     * Null is allowed and means there are no controllers to visit.
     */
    Collection<CommentViewBase> getControllers();
}

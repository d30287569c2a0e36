package com.tencent.qqlive.comment.view;

import android.content.Context;

/**
 * Turns a view type id into a CommentView; what happens for an id with no view depends on the
 * implementation.
 */
public interface CommentViewFactory {
    /**
     * 创建评论视图的工厂方法
     *
     * @param context
     * @param viewTypeId 将被展示类型的type
     * @return 将展示{@link ItemData}类型为viewTypeId数据的{@link CommentView}实例
     */
    CommentView createView(Context context, int viewTypeId);
}

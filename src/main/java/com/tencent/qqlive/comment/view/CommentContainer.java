/*
 * Contract for a comment view that holds child views: it maps a view type to a child controller
 * and supplies the sub-items that are handed out to those children.
 */
package com.tencent.qqlive.comment.view;

import android.support.annotation.NonNull;

import com.tencent.qqlive.comment.model.ItemData;

import java.util.List;

/**
 * 评论容器的接口，实现此接口的视图可以被自动分发数据
 */
public interface CommentContainer extends CommentView {

    /**
     * Returns the child view that renders the given view type; CommentDispatcher.bindDataList
     * skips any item for which this returns null.
     */
    CommentView getController(int viewType);

    /**
     * 分发数据列表
     */
    void bindDataList(List<ItemData> dataList);

    /**
     * 根据{@link ItemData}获取子数据
     */
    List<ItemData> getSubItems(@NonNull ItemData itemData);
}

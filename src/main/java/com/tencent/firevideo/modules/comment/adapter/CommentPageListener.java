/*
 * Receives each list load's outcome from BaseCommentPresenter: error code, paging flags and scroll
 * values.
 */
package com.tencent.firevideo.modules.comment.adapter;

public interface CommentPageListener {
    void onPageChanged(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, int scrollTarget,
                       int commentToShow);
}

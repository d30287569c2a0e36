/*
 * Predicate that FeedWrapperUtils uses to pick one comment out of a collection.
 */
package com.tencent.firevideo.modules.comment.utils;

import com.tencent.qqlive.comment.model.CommentBase;

public interface WrapperFinder {
    boolean matches(CommentBase wrapper);
}

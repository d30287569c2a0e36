package com.tencent.qqlive.comment.app;

/**
 * Events the comment module tells the host app about; the app handles none.
 */
public interface CommentCallback {
}

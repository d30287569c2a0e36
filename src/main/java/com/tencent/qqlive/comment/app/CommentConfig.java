package com.tencent.qqlive.comment.app;

/**
 * Settings the host app gives the comment module; the app keeps the defaults.
 */
public interface CommentConfig {
}

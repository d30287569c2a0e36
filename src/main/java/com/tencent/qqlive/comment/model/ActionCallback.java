package com.tencent.qqlive.comment.model;

/**
 * Single completion signal passed into replyToComment and replyToReply.
 */
public interface ActionCallback {
    void onComplete();
}

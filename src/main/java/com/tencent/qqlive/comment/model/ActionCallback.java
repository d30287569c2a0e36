package com.tencent.qqlive.comment.model;

/**
 * Single completion signal passed into onThreadAction and onReplyAction.
 */
public interface ActionCallback {
    void onComplete();
}

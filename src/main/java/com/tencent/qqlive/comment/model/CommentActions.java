package com.tencent.qqlive.comment.model;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;

/**
 * Callbacks for user actions on comment threads and replies.
 */
public interface CommentActions {

    void onThreadClick(CommentThread thread);

    /**
     * The callback lets the implementer report back when the action has completed.
     */
    void onThreadAction(CommentThread thread, ActionCallback callback);

    void setThreadLike(CommentThread thread, boolean isLike);

    void onReplyClick(Reply reply);

    void onReplyAction(Reply reply, ActionCallback callback);

    void setReplyLike(Reply reply, boolean isLike);

    void onUrlClick(String url);

    void onActionClick(Action action, Context context, String contextSchema);

    void onAttachmentClick(View view, Attachment attachment);

    void onThreadMore(CommentThread thread);

    void onReplyMore(Reply reply);
}

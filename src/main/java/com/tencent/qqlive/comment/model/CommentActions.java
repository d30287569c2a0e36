/*
 * Contract for the user actions a comment list can trigger: opening an author page, replying,
 * liking and reporting, each overloaded for a CommentThread and for a Reply, plus cancelling a
 * publish by key, running an Action and handling attachment clicks.
 */
package com.tencent.qqlive.comment.model;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;

public interface CommentActions {

    void openUserPage(CommentThread thread);

    void replyToComment(CommentThread thread, ActionCallback callback);

    void updateLike(CommentThread thread, boolean isLike);

    void openUserPage(Reply reply);

    void replyToReply(Reply reply, ActionCallback callback);

    void updateLike(Reply reply, boolean isLike);

    void cancelPublish(String key);

    void handleAction(Action action, Context context, String clientData);

    void handleAttachmentClick(View view, Attachment attachment);

    void reportComment(CommentThread thread);

    void reportComment(Reply reply);
}

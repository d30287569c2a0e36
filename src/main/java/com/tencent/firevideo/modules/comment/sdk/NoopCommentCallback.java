/*
 * Stateless CommentCallback singleton with no members of its own, handed to CommentApp.setCallback
 * during SDK setup.
 */
package com.tencent.firevideo.modules.comment.sdk;

import com.tencent.qqlive.comment.app.CommentCallback;

final class NoopCommentCallback implements CommentCallback {

    static final CommentCallback INSTANCE = new NoopCommentCallback();

    private NoopCommentCallback() {}
}

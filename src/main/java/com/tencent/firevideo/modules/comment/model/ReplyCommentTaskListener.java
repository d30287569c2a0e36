/*
 * Binds reply-comment tasks to two typed callbacks. `registerHandlers`, which the base constructor
 * calls, maps the exact `ReplyCommentRequest` class to one handler. That handler casts the request
 * and response and forwards queue changes to `onReplyTaskChanged` and finished tasks to
 * `onReplyFinished`. Tasks with any other request class find no handler and are dropped by the
 * base listener.
 */
package com.tencent.firevideo.modules.comment.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

public abstract class ReplyCommentTaskListener extends BaseCommentTaskListener {

    @Override
    protected void registerHandlers() {
        // The request casts hold because the base listener looks up handlers by the request's
        // exact class. The response is cast to `ReplyCommentResponse` without any check.
        handlers.put(ReplyCommentRequest.class, new CommentTaskHandler() {
            @Override
            public void onChanged(TaskQueueManager.TaskInfo taskInfo) {
                onReplyTaskChanged(taskInfo, (ReplyCommentRequest) taskInfo.request);
            }

            @Override
            public void onFinish(int errCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult result) {
                onReplyFinished(errCode, (ReplyCommentRequest) request, (ReplyCommentResponse) response, result);
            }
        });
    }

    protected abstract void onReplyTaskChanged(TaskQueueManager.TaskInfo taskInfo, ReplyCommentRequest request);
    protected abstract void onReplyFinished(int errCode, ReplyCommentRequest request,
                                            ReplyCommentResponse response, TaskQueueManager.TaskResult result);
}

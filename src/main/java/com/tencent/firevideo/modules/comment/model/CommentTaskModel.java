/*
 * Maps the two comment task request types, publish and reply, to handlers that cast the task's
 * request and response to their concrete types and forward them to abstract hooks. Subclasses
 * implement four hooks: one pair for a task whose state changed, and one pair for a finished task
 * with its error code, response and result action.
 */
package com.tencent.firevideo.modules.comment.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

public abstract class CommentTaskModel extends BaseCommentTaskListener {

    @Override
    protected void registerHandlers() {
        // The casts match the map key, so they hold as long as this handler is used only for tasks
        // whose request is a PubCommentRequest; a null response is passed on as null.
        handlers.put(PubCommentRequest.class, new CommentTaskHandler() {
            @Override
            public void onChanged(TaskQueueManager.TaskInfo task) {
                onPubCommentRequest(task, (PubCommentRequest) task.request);
            }

            @Override
            public void onFinish(int errCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult action) {
                onPubCommentResponse(errCode, (PubCommentRequest) request, (PubCommentResponse) response, action);
            }
        });

        // Same pattern for replies, keyed by ReplyCommentRequest and cast to the reply types.
        handlers.put(ReplyCommentRequest.class, new CommentTaskHandler() {
            @Override
            public void onChanged(TaskQueueManager.TaskInfo task) {
                onReplyCommentRequest(task, (ReplyCommentRequest) task.request);
            }

            @Override
            public void onFinish(int errCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult action) {
                onReplyCommentResponse(errCode, (ReplyCommentRequest) request, (ReplyCommentResponse) response, action);
            }
        });
    }

    protected abstract void onPubCommentResponse(int errCode, PubCommentRequest request, PubCommentResponse response, TaskQueueManager.TaskResult action);

    protected abstract void onReplyCommentResponse(int errCode, ReplyCommentRequest request, ReplyCommentResponse response,
                                                TaskQueueManager.TaskResult action);

    protected abstract void onPubCommentRequest(TaskQueueManager.TaskInfo task, PubCommentRequest request);

    protected abstract void onReplyCommentRequest(TaskQueueManager.TaskInfo task, ReplyCommentRequest request);
}

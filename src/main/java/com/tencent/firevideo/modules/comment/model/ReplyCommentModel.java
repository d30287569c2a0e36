/*
 * Singleton that builds a ReplyCommentRequest under a new sequence string and packs a locally
 * built ReplyFeed and text into a serialized ReplyTaskData. It adds both to the comment publish
 * queue. The queue sends the request; this class listens to it, logging each finished reply task
 * and showing a success or failure toast. The listener is registered and the publish cache
 * initialized once, on the first getInstance call.
 */
package com.tencent.firevideo.modules.comment.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.SerializationUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.comment.model.data.CommentInfo2;
import com.tencent.firevideo.modules.comment.model.data.ReplyTaskData;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.cache.PublishCacheManager;
import com.tencent.firevideo.modules.comment.utils.CommentFeedFactory;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

/**
 * 单例，控制回复评论流程
 */

public class ReplyCommentModel {
    /**
     * Obtained from CommentPublishQueueHelper, the same source PublishCommentModel uses.
     */
    private TaskQueueManager.TaskQueue taskQueue;
    private TaskQueueManager.TaskListener taskListener;

    private ReplyCommentModel() {
        taskQueue = CommentPublishQueueHelper.getCommentPublishQueue();
        taskListener = new ReplyTaskListener();
    }

    private void registerTaskListener() {
        taskQueue.addListener("ReplyCommentModel", taskListener);
        // initialize
        PublishCacheManager.getInstance();
    }

    private static class ReplyCommentModelHolder {
        /**
         * Created lazily on the first getInstance call, and the static block registers the
         * listener right after construction.
         */
        private static final ReplyCommentModel instance = new ReplyCommentModel();

        static {
            instance.registerTaskListener();
        }
    }

    public static ReplyCommentModel getInstance() {
        return ReplyCommentModelHolder.instance;
    }

    /**
     * A null info is ignored: nothing is queued or shown.
     */
    public void publishReply(CommentInfo2 info) {
        if (info == null) {
            return;
        }

        LogUtils.logDebugFormat("ReplyCommentModel", "reply:");
        ReplyCommentRequest replyCommentRequest = new ReplyCommentRequest();
        // The seq goes into the request and the reply feed and is used as the task key, tying the
        // request, the locally built feed and the log lines to one task.
        String seq = TaskQueueManager.createSeq();
        replyCommentRequest.parentId = info.commentId;
        replyCommentRequest.content = info.content;
        replyCommentRequest.dataKey = info.createTime;
        replyCommentRequest.seq = seq;
        replyCommentRequest.atFriendInfoList = info.atFriends;
        replyCommentRequest.attachmentList = info.attachments;

        // 构建Feed对象
        ReplyFeed replyFeed = CommentFeedFactory.buildReplyFeed(info, seq);
        // This data travels with the task only as bytes, so everything in it must survive
        // SerializationUtils.serialize.
        ReplyTaskData replyTaskData = new ReplyTaskData();
        replyTaskData.feed = replyFeed;
        replyTaskData.text = info.location;

        byte[] extData = SerializationUtils.serialize(replyTaskData);
        // If serialization fails, the reply is dropped silently: no task is queued and no toast is
        // shown.
        if (extData == null) {
            return;
        }

        LogUtils.logDebugFormat("ReplyCommentModel", "reply: seq = %s, content = %s", seq, info.content);
        // Unlike publishComment, this passes extData as the last argument, so the task carries the
        // serialized feed.
        taskQueue.addTask("ReplyCommentModel", seq, replyCommentRequest, null, extData);
    }

    private class ReplyTaskListener extends TaskQueueManager.SimpleTaskListener {
        private void logTaskFinish(int errorCode, ReplyCommentRequest request, JceStruct response) {
            // The message is built inside the lambda passed to NullSafe.buildString; a response
            // that is not a ReplyCommentResponse is logged by its class name.
            LogUtils.logDebugFormat("ReplyCommentModel", "onTaskFinish: %s", NullSafe.buildString(builder -> {
                builder.append("seq = ").append(request.seq).append(", errorCode = ").append(errorCode);

                if (!(response instanceof ReplyCommentResponse)) {
                    builder.append(", response = ").append(MiscUtils.getClassSimpleName(response));
                } else {
                    builder.append(", response.errCode = ").append(((ReplyCommentResponse) response).errCode);
                    // The new feed id is logged only when the server reports errCode 0 and returns
                    // a feed.
                    if (((ReplyCommentResponse) response).errCode == 0 && ((ReplyCommentResponse) response).feed != null) {
                        builder.append(", response.feed.feedId = ").append(((ReplyCommentResponse) response).feed.feedId);
                    }
                }
                builder.append(", content = ").append(request.content);
            }));
        }

        @Override
        public boolean onTaskFinish(int errorCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult result) {
            logTaskFinish(errorCode, (ReplyCommentRequest) request, response);

            // With transport success and a ReplyCommentResponse, an invalid response shows its
            // errMsg if present, otherwise the ih string for errCode 14, otherwise j7 formatted
            // with errCode; a valid response shows the j8 success toast. For example, errCode 5
            // with no errMsg on an invalid response shows j7 with 5.
            if (errorCode == 0 && response instanceof ReplyCommentResponse) {
                ReplyCommentResponse commentResponse = (ReplyCommentResponse) response;
                if (!PublishDataCreator.isReplyResponseValid(commentResponse)) {
                    if (!StringUtils2.isNullString(commentResponse.errMsg)) {
                        ToastHelper.showToast(commentResponse.errMsg);
                    } else if (commentResponse.errCode == 14) {
                        ToastHelper.showToast(R.string.ih);
                    } else {
                        ToastHelper.showToast(MiscUtils.getFormattedString(R.string.j7, commentResponse.errCode));
                    }
                } else {
                    ToastHelper.showSuccessToast(R.string.j8);
                }
            } else {
                // Reached on transport failure or when the response is of another type; the format
                // then gets the transport code, which is 0 in the second case if the transport
                // succeeded.
                ToastHelper.showToast(MiscUtils.getFormattedString(R.string.j7, errorCode));
            }
            // Returns false for every outcome.
            return false;
        }

        @Override
        public void onTaskQueueChanged(int type, int changeType, TaskQueueManager.TaskInfo task) {
            // Only change type 10001 is logged; a null task logs _null in place of its seq.
            if (changeType == 10001) {
                LogUtils.logDebugFormat("ReplyCommentModel", "onTaskQueueChanged: seq = %s", task != null ? task.seq : "_null");
            }
        }

    }

}

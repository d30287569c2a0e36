/*
 * Singleton that turns a comment draft into a PubCommentRequest tagged with a new sequence string
 * and adds it to the comment publish queue. The queue sends the request; this class only listens
 * to it, logging each finished publish task and showing a success or failure toast. The listener
 * is registered and the publish cache initialized once, when the instance is first requested.
 */
package com.tencent.firevideo.modules.comment.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.comment.model.data.CommentDraft;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.cache.PublishCacheManager;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

/**
 * 单例，控制发表评论流程
 */
public class PublishCommentModel {

    /**
     * Obtained from CommentPublishQueueHelper, the same source ReplyCommentModel uses.
     */
    private TaskQueueManager.TaskQueue taskQueue;
    private TaskQueueManager.TaskListener taskListener;

    private PublishCommentModel() {
        taskQueue = CommentPublishQueueHelper.getCommentPublishQueue();
        taskListener = new PublishTaskListener();
    }

    private void registerTaskListener() {
        taskQueue.addListener("PublishCommentModel", taskListener);
        // initialize
        PublishCacheManager.getInstance();
    }

    private static class PublishCommentModelHolder {
        /**
         * Created lazily on the first getInstance call, and the static block registers the
         * listener right after construction.
         */
        private static final PublishCommentModel instance = new PublishCommentModel();

        static {
            instance.registerTaskListener();
        }
    }

    public static PublishCommentModel getInstance() {
        return PublishCommentModelHolder.instance;
    }


    public void publishComment(CommentDraft draft) {
        PubCommentRequest request = new PubCommentRequest();
        request.content = draft.location;
        request.dataKey = draft.text;
        request.atFriendInfoList = draft.atFriends;
        request.attachmentList = draft.attachments;

        // The seq is set on the request and used as the task key, tying the queued task and its
        // log lines together.
        String seq = TaskQueueManager.createSeq();
        request.seq = seq;

        LogUtils.logDebugFormat("PublishCommentModel", "publish: seq = %s, content = %s", seq, draft.location);
        // Only queues the task; the result arrives later through PublishTaskListener.
        taskQueue.addTask("PublishCommentModel", seq, request, null, null);
    }


    private class PublishTaskListener extends TaskQueueManager.SimpleTaskListener {
        private void logTaskFinish(int errorCode, PubCommentRequest request, JceStruct response) {
            // The message is built inside the lambda passed to NullSafe.buildString; a response
            // that is not a PubCommentResponse is logged by its class name.
            LogUtils.logDebugFormat("PublishCommentModel", "onTaskFinish: %s", NullSafe.buildString(builder -> {
                builder.append("seq = ").append(request.seq).append(", errorCode = ").append(errorCode);

                if (!(response instanceof PubCommentResponse)) {
                    builder.append(", response = ").append(MiscUtils.getClassSimpleName(response));
                } else {
                    builder.append(", response.errCode = ").append(((PubCommentResponse) response).errCode);
                    // The new feed id is logged only when the server reports errCode 0 and returns
                    // a feed.
                    if (((PubCommentResponse) response).errCode == 0 && ((PubCommentResponse) response).feed != null) {
                        builder.append(", response.feed.feedId = ").append(((PubCommentResponse) response).feed.feedId);
                    }
                }
                builder.append(", content = ").append(request.content);
            }));
        }

        @Override
        public boolean onTaskFinish(int errorCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult action) {
            logTaskFinish(errorCode, (PubCommentRequest) request, response);

            // With transport success and a PubCommentResponse, an invalid response shows its
            // errMsg if present, otherwise the ih string for errCode 14, otherwise c8 formatted
            // with errCode; a valid response shows the success toast. For example, errCode 5 with
            // no errMsg on an invalid response shows c8 with 5.
            if (errorCode == 0 && response instanceof PubCommentResponse) {
                PubCommentResponse commentResponse = (PubCommentResponse) response;
                if (!PublishDataCreator.isPubResponseValid(commentResponse)) {
                    if (!StringUtils2.isNullString(commentResponse.errMsg)) {
                        ToastHelper.showToast(commentResponse.errMsg);
                    } else if(commentResponse.errCode == 14) {
                        ToastHelper.showToast(R.string.ih);
                    } else {
                        ToastHelper.showToast(MiscUtils.getFormattedString(R.string.c8, commentResponse.errCode));
                    }
                } else {
                    ToastHelper.showSuccessToast(R.string.cd);
                }
            } else {
                // Reached on transport failure or when the response is of another type; the
                // transport code is used in the format, so it is 0 in the second case if the
                // transport succeeded.
                ToastHelper.showToast(MiscUtils.getFormattedString(R.string.c8, errorCode));
            }

            // Returns false for every outcome.
            return false;
        }

        @Override
        public void onTaskQueueChanged(int type, int changeType, TaskQueueManager.TaskInfo task) {
            // Only change type 10001 is logged; a null task logs _null in place of its seq.
            if (changeType == 10001) {
                LogUtils.logDebugFormat("PublishCommentModel", "onTaskQueueChanged: seq = %s", task != null ? task.seq : "_null");
            }
        }
    }

}

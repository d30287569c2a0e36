/*
 * Sends comment delete requests and tells registered listeners, on the main thread, when each
 * delete starts and finishes. A delete needs a network check first; listeners then hear the start
 * before the ids are checked. Empty ids cancel the queued task by seq and finish with code 0,
 * sending no request. For a sent request, the seq is stored under the feed id in a synchronized
 * map and taken back when the response arrives, since the request carries only dataKey and feedId.
 */
package com.tencent.firevideo.modules.comment.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.DeleteCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DeleteCommentResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.taskqueue.TaskQueueManager;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.Collections;
import java.util.Map;

public class DeleteCommentModel implements IProtocolListener {

    private ListenerMgr<DeleteCommentListener> listeners = new ListenerMgr<>();
    private Map<String, String> seqByFeedId = Collections.synchronizedMap(new ArrayMap<String, String>());

    private TaskQueueManager.TaskQueue taskQueue;

    private DeleteCommentModel() {
        // Same comment publish queue used for publishing, so a queued task can be cancelled by its
        // seq.
        taskQueue = CommentPublishQueueHelper.getCommentPublishQueue();
    }

    public static DeleteCommentModel getInstance() {
        // InstanceHolder builds the single instance when the class is first loaded, which is on
        // the first call here.
        return InstanceHolder.INSTANCE;
    }

    public void deleteComment(String sourceId, String feedId, String seq) {
        // Without network, nothing is notified, so listeners never see a start.
        if (!CommonHelper.checkNetworkForPage()) {
            return;
        }

        notifyCommentDeleting(sourceId, feedId, seq);
        // 检查参数有效性
        boolean isIdValid = !TextUtils.isEmpty(sourceId)
                && !TextUtils.isEmpty(feedId);

        // An empty sourceId or feedId leaves nothing to send; the matching queued task is
        // cancelled and listeners get a finish with code 0.
        if (!isIdValid) {
            // 取消未执行的任务
            taskQueue.cancel(seq);
            notifyDeleteFinished(0, sourceId, feedId, seq);
            return;
        }

        DeleteCommentRequest request = new DeleteCommentRequest();
        request.dataKey = sourceId;
        request.feedId = feedId;

        seqByFeedId.put(feedId, seq);
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    public void registerListener(DeleteCommentListener listener) {
        listeners.register(listener);
    }

    @Override
    public void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response,
            ResponseHead head) {
        // A transport error code is kept as is. When the transport succeeds, the response's own
        // errCode is used, or -862 when the response is of another type; any nonzero result shows
        // a toast.
        int responseErrCode = errCode;
        StringBuilder log = new StringBuilder();
        log.append("errorCode = ").
                append(errCode);
        if (errCode == 0) {
            if (response instanceof DeleteCommentResponse) {
                responseErrCode = ((DeleteCommentResponse) response).errCode;
            } else {
                responseErrCode = -862;
            }

            log.append(", response.errCode = ").append(responseErrCode);
        }

        if (responseErrCode != 0) {
            ToastHelper.showToast(R.string.c5);
        }


        DeleteCommentRequest deleteRequest = (DeleteCommentRequest) request;
        // Removing the entry also returns the seq passed to deleteComment, which listeners need
        // because the response doesn't carry it.
        String seq = seqByFeedId.remove(deleteRequest.feedId);
        LogUtils.logDebugFormat("DeleteCommentModel", log.append(", feed = ")
                .append(deleteRequest.feedId).append(", seq = ").append(seq).toString());
        notifyDeleteFinished(responseErrCode, deleteRequest.dataKey, deleteRequest.feedId, seq);
    }

    private void notifyCommentDeleting(String sourceId, String feedId, String seq) {
        // Both notify methods post to the main thread, so listeners run there whatever thread
        // calls them.
        FireApplication.postToMainThread(() ->
                listeners.startNotify(listener ->
                        listener.onDeleteStart(sourceId, feedId, seq)));
    }

    private void notifyDeleteFinished(int errorCode, String sourceId, String feedId, String seq) {
        FireApplication.postToMainThread(() ->
                listeners.startNotify(listener ->
                        listener.onDeleteFinished(errorCode, sourceId, feedId, seq)));
    }

    private static class InstanceHolder {
        private static final DeleteCommentModel INSTANCE = new DeleteCommentModel();
    }

    public interface DeleteCommentListener {

        void onDeleteStart(String sourceId, String feedId, String seq);

        void onDeleteFinished(int errorCode, String sourceId, String feedId, String seq);
    }
}

/*
 * Talks to the bullet-comment backend for one video in two stages: a session is registered first,
 * and its key then drives a polling comment-list model. Each model is created on first use,
 * registered with this object once, and reused. onLoadFinish routes each result: after
 * registration it stores the session key and starts the list, after a successful post it forwards
 * the comment, and it reports other failures. Fetched comments reach the listener through
 * onComments.
 */
package com.tencent.firevideo.modules.firelive.manager;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.barrage.request.CommentListModel;
import com.tencent.firevideo.modules.player.barrage.request.DanmuRegistModel;
import com.tencent.firevideo.modules.player.barrage.request.PostCommentModel;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.qqlive.model.AbstractModel;

import java.util.List;

/**
 * 加载直播弹幕的类
 */
public class BarrageLoader implements CommentListModel.CommentListener, AbstractModel.IModelListener {

    private CommentListModel listModel;
    private DanmuRegistModel sessionModel;
    private PostCommentModel sendModel;
    private String videoId;
    /**
     * Empty until registration succeeds; both start and the error flag in onLoadFinish depend on
     * it.
     */
    private String sessionId;
    private BarrageListener listener;

    public BarrageLoader(String videoId) {
        this.videoId = videoId;
    }

    public void setListener(BarrageListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (TextUtils.isEmpty(sessionId)) {
            loadSession();
        } else {
            loadList();
        }
    }

    private void loadSession() {
        if (sessionModel == null) {
            sessionModel = new DanmuRegistModel();
            sessionModel.register(this);
        }
        sessionModel.register2(1, videoId, null);
    }

    private void loadList() {
        if (listModel == null) {
            listModel = new CommentListModel(sessionId, true, 1);
            listModel.setListener(this);
            listModel.register(this);
            listModel.setActive(true);
        }
        listModel.loadData();
        listModel.startPolling();
    }

    public void sendComment(String commentContent, long videoTime) {
        if (sendModel == null) {
            sendModel = new PostCommentModel();
            sendModel.register(this);
        }
        // Posts with whatever session key is current, which is still null if registration has not
        // finished.
        sendModel.post(sessionId, commentContent, videoTime);
    }

    public void release() {
        // Stops list polling and unregisters every model created so far; models that were never
        // created are skipped.
        NullSafe.ifPresent(listModel, m -> {
            m.stopPolling();
            m.unregister(this);
        });
        NullSafe.ifPresent(sessionModel, m -> m.unregister(this));
        NullSafe.ifPresent(sendModel, m -> m.unregister(this));
    }

    @Override
    public void onComments(long l, List<DMComment> comments) {
        if (listener != null) {
            listener.onComments(comments);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean hasNext, Object rsp) {
        // A failed registration falls through to the error branch, where isCreateSessionError is
        // true because no key has been stored.
        if (model instanceof DanmuRegistModel && errCode == 0) {
            sessionId = sessionModel.getDanmuKey();
            loadList();
        } else if (model instanceof PostCommentModel) {
            // A failed post is not passed to the listener, because this branch is taken for every
            // PostCommentModel result.
            if (errCode == 0 && listener != null) {
                DMComment comment = sendModel.getPostedComment();
                listener.onComment(comment);
            }
        } else if (listener != null) {
            listener.onError(errCode, TextUtils.isEmpty(sessionId));
        }
    }

    public interface BarrageListener {

        void onComments(List<DMComment> comments);

        void onComment(DMComment comment);

        void onError(int err, boolean isCreateSessionError);

    }
}

/*
 * Loads hot comments for one target through a HotCommentsModel and relays each result to an
 * optional listener. The constructor registers this loader with the model, so loadData and
 * loadNextPage lead to onLoadFinish. That callback casts the response to ResponseInfo and hands it
 * to onCommentLoaded, which forwards the error code, page flags and comment list.
 */
package com.tencent.firevideo.modules.player.helper;

import com.tencent.firevideo.modules.comment.model.HotCommentsModel;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.List;

public class CommentLoader implements AbstractModel.IModelListener {
    private HotCommentsModel commentModel;
    private CommentListener listener;

    @Override
    public void onLoadFinish(AbstractModel model, int error, boolean isReset, Object response) {
        onCommentLoaded(model, error, isReset, (ResponseInfo) response);
    }

    public CommentLoader(String targetId) {
        commentModel = new HotCommentsModel(targetId);
        // Registration happens once per loader, so every page the model loads comes back through
        // onLoadFinish.
        commentModel.register(this);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Later results are dropped silently, because onCommentLoaded checks for a null listener.
     */
    public void clearListener() {
        this.listener = null;
    }

    public void loadData() {
        commentModel.loadData();
    }

    public void loadNextPage() {
        commentModel.getNextPage();
    }

    public void onCommentLoaded(AbstractModel model, int error, boolean isReset, ResponseInfo<CommentFeed> response) {
        // A nonzero error or a null response reports failure with both page flags false and a null
        // list, and the error code is passed through unchanged.
        if (error != 0 || response == null) {
            if (listener != null) {
                listener.onCommentsLoaded(error, false, false, null);
            }
        } else {
            if (listener != null) {
                listener.onCommentsLoaded(error, response.isFirstPage(), response.isHaveNextPage(), response.getData());
            }
        }
    }

    public interface CommentListener {
        void onCommentsLoaded(int error, boolean isFirstPage, boolean isHaveNextPage, List<CommentFeed> commentFeedList);
    }
}

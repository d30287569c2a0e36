/*
 * Top-level comment target wrapping a model-layer CommentDraft. applyDraft copies the draft's
 * fields onto it, and saveToModel passes it to the PublishCommentModel singleton's publishComment,
 * returning false when nothing is wrapped.
 */
package com.tencent.firevideo.modules.comment.publish.target;

import com.tencent.firevideo.modules.comment.model.PublishCommentModel;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;

class ModelTarget extends BaseCommentTarget<com.tencent.firevideo.modules.comment.model.data.CommentDraft> {

    ModelTarget(com.tencent.firevideo.modules.comment.model.data.CommentDraft target, String label) {
        super(label);
        this.target = target;
    }

    @Override
    public boolean isReply() {
        return false;
    }

    @Override
    public void applyDraft(CommentDraft draft) {
        consumeTarget(target -> {
            target.location = draft.content;
            target.atFriends = draft.atFriends;
            target.attachments = draft.attachments;
        });
    }

    @Override
    public boolean saveToModel() {
        if (target == null) {
            return false;
        }
        PublishCommentModel model = PublishCommentModel.getInstance();
        model.publishComment(target);
        return true;
    }

    @Override
    public String getKey() {
        // The key is constant, so every top-level comment shares one cache slot under tag 0.
        return "null";
    }
}

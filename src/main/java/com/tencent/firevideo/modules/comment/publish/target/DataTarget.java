/*
 * Reply target wrapping a CommentInfo2. applyDraft copies the draft's content, mentions and
 * attachments onto it, and saveToModel hands it to the ReplyCommentModel singleton's publishReply,
 * returning false only when nothing is wrapped.
 */
package com.tencent.firevideo.modules.comment.publish.target;

import com.tencent.firevideo.modules.comment.model.ReplyCommentModel;
import com.tencent.firevideo.modules.comment.model.data.CommentInfo2;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;

class DataTarget extends BaseCommentTarget<CommentInfo2> {

    DataTarget(CommentInfo2 target, String label) {
        super(label);
        this.target = target;
    }

    @Override
    public boolean isReply() {
        return true;
    }

    @Override
    public void applyDraft(CommentDraft draft) {
        consumeTarget(target -> {
            target.content = draft.content;
            target.atFriends = draft.atFriends;
            target.attachments = draft.attachments;
        });
    }

    @Override
    public boolean saveToModel() {
        if (target == null) {
            return false;
        }
        ReplyCommentModel model = ReplyCommentModel.getInstance();
        model.publishReply(target);
        return true;
    }

    @Override
    public String getKey() {
        // Each reply gets its own cache slot through its commentId; the literal "null" is used
        // when nothing is wrapped.
        return target == null ? "null" : target.commentId;
    }
}

/*
 * Wraps a model-layer CommentDraft in a non-reply ModelTarget, or a CommentInfo2 in a reply
 * DataTarget, and attaches the callback that execute later runs. This CommentDraft is the
 * model.data type, not publish.data.CommentDraft.
 */
package com.tencent.firevideo.modules.comment.publish.target;

import com.tencent.firevideo.modules.comment.model.data.CommentDraft;
import com.tencent.firevideo.modules.comment.model.data.CommentInfo2;

public class CommentTargetFactory {

    public static CommentTarget create(CommentDraft draft, Runnable callback, String tag) {
        ModelTarget target = new ModelTarget(draft, tag);
        target.setCallback(callback);
        return target;
    }

    public static CommentTarget create(CommentInfo2 draft, Runnable callback, String tag) {
        DataTarget target = new DataTarget(draft, tag);
        target.setCallback(callback);
        return target;
    }
}

/*
 * Describes where a finished draft goes: its cache key, whether it is a reply, its display text,
 * and the steps to fill, publish and follow up.
 */
package com.tencent.firevideo.modules.comment.publish.target;

import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;

public interface CommentTarget {
    String getKey();
    boolean isReply();
    CharSequence getDisplayText();
    void applyDraft(CommentDraft draft);
    boolean saveToModel();
    void execute();
}

/*
 * Tests whether a comment thread has a reply whose seq matches the given seq, by searching the
 * thread's replies with a SeqFinder; any other CommentBase never matches.
 */
package com.tencent.firevideo.modules.comment.utils;

import com.tencent.qqlive.comment.model.CommentBase;
import com.tencent.qqlive.comment.model.CommentThread;

import java.util.Collection;
import java.util.Locale;

public class CommentSeqFilter implements WrapperFinder {

    private String seq;

    public CommentSeqFilter(String seq) {
        this.seq = seq;
    }

    @Override
    public boolean matches(CommentBase wrapper) {
        if (wrapper instanceof CommentThread) {
            // The raw Collection cast lets the reply list be passed to findWrapper; a non-null
            // result means at least one reply matched.
            return FeedWrapperUtils.findWrapper((Collection) ((CommentThread) wrapper).getReplies(), new SeqFinder(seq)) != null;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[%s, commentSeq = %s]", this.getClass().getSimpleName(), seq);
    }

}

/*
 * WrapperFinder that matches a comment whose seq equals the target string; TextUtils.equals makes
 * null equal null. A null comment never matches. toString names the finder in log lines.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.text.TextUtils;

import com.tencent.qqlive.comment.model.CommentBase;

import java.util.Locale;

public class SeqFinder implements WrapperFinder {
    private String seq;

    public SeqFinder(String seq) {
        this.seq = seq;
    }

    @Override
    public boolean matches(CommentBase comment) {
        return comment != null && TextUtils.equals(comment.getSeq(), seq);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[%s, seq = %s]", getClass().getSimpleName(), seq);
    }
}

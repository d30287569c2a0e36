/*
 * WrapperFinder that matches a comment whose feed id equals the target. A null comment never
 * matches, and a null target matches a null feed id. toString labels the finder in
 * FeedWrapperUtils log lines.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.text.TextUtils;

import com.tencent.qqlive.comment.model.CommentBase;

import java.util.Locale;

public class FeedIdFinder implements WrapperFinder {
    private String feedId;

    public FeedIdFinder(String targetId) {
        this.feedId = targetId;
    }

    @Override
    public boolean matches(CommentBase comment) {
        return comment != null && TextUtils.equals(comment.getFeedId(), feedId);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[%s, feedId = %s]", getClass().getSimpleName(), feedId);
    }
}

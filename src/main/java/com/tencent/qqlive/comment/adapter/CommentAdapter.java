package com.tencent.qqlive.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.qqlive.comment.view.CommentView;

/**
 * Comment rows of a list: each row holds one comment view, which is the row's item view.
 */
public class CommentAdapter {

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final CommentView commentView;

        public CommentViewHolder(CommentView commentView) {
            super((View) commentView);
            this.commentView = commentView;
        }
    }
}

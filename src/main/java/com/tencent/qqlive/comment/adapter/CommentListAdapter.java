package com.tencent.qqlive.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.ui.Highlighter;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewFactory;
import com.tencent.qqlive.comment.view.ViewTypeRegistry;

import java.util.ArrayList;

/**
 * The rows of a comment list: one view per item, made by the factory for the item's view type,
 * bound to the item and to the comment actions. The row whose feed id is the key is highlighted.
 */
public class CommentListAdapter {
    private final CommentViewFactory viewFactory;
    private final Highlighter highlighter = new Highlighter();
    private CommentActions commentActions;
    private ArrayList<ItemData> items = new ArrayList<>();

    public CommentListAdapter(CommentViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setHighlightKey(String key) {
        highlighter.setHighlightText(key);
    }

    public void setCommentActions(CommentActions commentActions) {
        this.commentActions = commentActions;
    }

    public void setData(ArrayList<ItemData> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public CommentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(viewFactory.createView(parent.getContext(), viewType));
    }

    public void bindItemViewHolder(CommentViewHolder holder, int position) {
        ItemData item = getItem(position);
        if (item == null) {
            return;
        }
        highlighter.highlight(holder.itemView, item.getFeedId());
        holder.commentView.bindFeedOperator(commentActions);
        holder.commentView.bindData(item);
    }

    public int getItemViewType(int position) {
        return ViewTypeRegistry.getViewType(getItem(position));
    }

    public int getItemCount() {
        return items.size();
    }

    public ItemData getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final CommentView commentView;

        public CommentViewHolder(CommentView commentView) {
            super((View) commentView);
            this.commentView = commentView;
        }
    }
}
